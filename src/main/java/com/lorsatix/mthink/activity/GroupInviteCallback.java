/*
 * Handles the server reply to the leader-removal request that InviteConfirmListener sends for a
 * group member. parseText updates the cached chat-room entry for that user and group, then
 * onSuccess or onFailure dismisses the progress dialog and updates the member list or shows an
 * error. Every fragment-side object is reached through listener.owner.owner.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupList;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class GroupInviteCallback implements ResultCallback {

    final InviteConfirmListener listener;
    private final GroupMember member;
    /**
     * The non-cancelable progress dialog opened for this request; each success and failure path
     * dismisses it.
     */
    private final CustomDialog dialog;

    GroupInviteCallback(InviteConfirmListener listener, GroupMember member, CustomDialog dialog) {
        this.listener = listener;
        this.member = member;
        this.dialog = dialog;
    }

    @Override
    public void onStart(int what, String message) {

    }

    /**
     * Parses the body as ResponseGroupList; only a valid, successful reply touches the cached
     * entry, which gets state 1 and setMember(activity, 0) when it exists. The response is
     * returned even when invalid so onSuccess can report it.
     */
    @Override
    public ServerResponse parseText(int what, String url, String text) {
        ResponseGroupList response = (ResponseGroupList) ServerResponse.parse(ResponseGroupList.class, text);
        if(!response.isInvalid()) {
            if(response.isSuccess()) {
                ChatRoomEntry entry = listener.owner.owner.dataSet.getUserGroup(member.userId, member.groupId);
                if(entry!=null) {
                    entry.state = 1;
                    entry.setMember(listener.owner.owner.activity, 0);
                }
            }
        }
        return response;
    }

    @Override
    public void onSuccess(int what, String url, ServerResponse response) {
        // Dismissed before the checks, so the dialog closes even when the code below throws.
        dialog.dismiss();
        try {
            if(response.isInvalid()) {
                MessageDialogBuilder.show(listener.owner.owner.activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
            } else if(((ResponseGroupList)response).isSuccess()) {
                // Collapses the open rows before the record changes, then clears the member's
                // leader type and refreshes the adapter.
                listener.owner.owner.expandOrCollapseAll(false);
                UserRecord user = listener.owner.owner.findMember(member.userId);
                // The isHidden() check guards the cast; a member no longer in the list is skipped
                // silently.
                if(user != null && user.isHidden()) {
                    ((GroupMember)user).leaderType = 0;
                    listener.owner.owner.adapter.notifyDataSetChanged();
                }
            } else {
                MessageDialogBuilder.show(listener.owner.owner.activity, 4278190080L, StringResourceIds.error_network_result_state_error, null).show();
            }
        } catch (Exception e) {
            // Errors here are only logged; the user sees no dialog.
            AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupInvitePost] Exception=" + e);
        }
    }

    @Override
    public void onFailure(int what, int errorCode, ErrorResponse error) {
        // The error dialog is shown first and the progress dialog dismissed after it.
        listener.owner.owner.showErrorDialog(error);
        dialog.dismiss();
    }
}
