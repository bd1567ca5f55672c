/*
 * Handles the server reply to a group-member request started by MemberLeaveSecondConfirmListener,
 * reaching the fragment through parent.parent.fragment. When the reply reports success for a group
 * chat, parseText does the local cleanup: it deletes the group locally, sets its changeType to 2
 * and sends the group's direct chat room over MQTT. onSuccess then either shows an error dialog,
 * or closes the screen and posts the group to SyncDataController 400 ms later through
 * FeedCommentDeleteRefresher. Both onSuccess and onFailure dismiss the progress dialog that the
 * caller showed before the request.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupMember;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class GroupLeaveResultCallback implements ResultCallback {
    final MemberLeaveSecondConfirmListener parent;

    private final CustomDialog mProgressDialog;

    GroupLeaveResultCallback(MemberLeaveSecondConfirmListener memberLeaveSecondConfirmListener, CustomDialog progressDialog) {
        this.parent = memberLeaveSecondConfirmListener;
        this.mProgressDialog = progressDialog;
    }

    @Override
    public void onStart(int transactionId, String requestId) {
    }

    @Override
    public ServerResponse parseText(int transactionId, String requestId, String text) {
        ResponseGroupMember response = (ResponseGroupMember) ServerResponse.parseResponse(ResponseGroupMember.class, text);
        if (!response.isError()) {
            // Cleanup runs only when the reply is not an error, reports success, and the group is
            // a group chat. Other groups get no local change here.
            if (response.isSuccess() && this.parent.parent.fragment.group.groupChat) {
                // The room is looked up before delete2, so it is found from the group id while the
                // group still exists locally. A null result skips the MQTT send.
                ChattRoom oldChattRoom = this.parent.parent.fragment.groupManager.findDirectChatRoom(this.parent.parent.fragment.group.groupId);
                this.parent.parent.fragment.group.delete2(this.parent.parent.fragment.activity);
                this.parent.parent.fragment.group.changeType = 2;
                if (oldChattRoom != null) {
                    MqttController.getInstance(this.parent.parent.fragment.activity).sendChatItem(oldChattRoom);
                }
            }
        }
        return response;
    }

    @Override
    public void onSuccess(int transactionId, String requestId, ServerResponse response) {
        try {
            // An error reply and a reply that is not a success each show their own message. Only a
            // success closes the screen.
            if (response.isError()) {
                MessageDialogBuilder.show(this.parent.parent.fragment.activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
            } else if (((ResponseGroupMember) response).isSuccess()) {
                if (this.parent.parent.fragment.listener != null) {
                    this.parent.parent.fragment.listener.onBackClicked(this.parent.parent.fragment);
                }
                // The 400 ms delay starts after onBackClicked. The posted task reads the
                // fragment's group, which parseText may already have deleted and marked.
                MainHandler.postToMainDelayed(new FeedCommentDeleteRefresher(this), 400L);
            } else {
                MessageDialogBuilder.show(this.parent.parent.fragment.activity, 4278190080L, StringResourceIds.error_network_result_state_error, null).show();
            }
            this.mProgressDialog.dismiss();
        } catch (Exception e) {
            AppLogger.debug(SettingsNotificationFragment.TAG, "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
        }
    }

    @Override
    public void onFailure(int transactionId, int statusCode, ErrorResponse error) {
        // The dismiss sits before the try, so the dialog closes even if building the message
        // dialog throws.
        this.mProgressDialog.dismiss();
        try {
            MessageDialogBuilder.show(this.parent.parent.fragment.activity, 4278190080L, error.message, null).show();
        } catch (Exception e) {
            AppLogger.error(SettingsNotificationFragment.TAG, "onHttpSendSuccess - [requestFeedCommentDelete] Exception=" + e);
        }
    }
}
