/*
 * Handles the reply to the approve request that MemberStateClickListener sends for a member in
 * status 5. On a successful reply, parseText updates the member's stored group entry, and
 * onSuccess sets the member's status in the list to 4 and redraws it. Other replies show an error
 * message.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupInfo;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class InviteMemberResultCallback implements ResultCallback {
	
	private final GroupMember member;
	private final CustomDialog progressDialog;

	InviteMemberResultCallback(MemberStateClickListener owner, GroupMember entry, CustomDialog progressDialog) {
		this.parent = owner;
		this.member = entry;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart(int id, String path) {
	}

	@Override
	public ServerResponse parseText(int id, String path, String text) {
		final ResponseGroupInfo response = (ResponseGroupInfo)ServerResponse.parse(ResponseGroupInfo.class, text);
		// isError covers a reply that could not be read, and isSuccess a readable reply whose
		// result is a failure; only when both checks pass does the stored entry change.
		if (!response.isError() && response.isSuccess()) {
			ChatRoomEntry room = parent.owner.dataSet.getUserGroup(member.userId, member.groupId);
			if (room != null) {
				// The field is set to 1 directly and then setState is called with 4; a member with
				// no stored entry skips both.
				room.state = 1;
				room.setState(parent.owner.activity, 4);
			}
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		progressDialog.dismiss();
		try {
			if (result.isError()) {
				MessageDialogBuilder.show(parent.owner.activity, 4278190080L,
						StringResourceIds.error_network_invalid_reponse, null).show();
			} else {
				final ResponseGroupInfo response = (ResponseGroupInfo)result;
				if (response.isSuccess()) {
					parent.owner.isEditable();
					UserRecord entry = parent.owner.findMember(member.userId);
					// The cast assumes the entry found is a GroupMember. Example: a member shown
					// with status 5 becomes 4 here, and after the redraw MemberStateClickListener
					// ignores clicks on it, since case 4 does nothing.
					if (entry != null && entry.isHidden()) {
						((GroupMember)entry).memberStatus = 4;
						parent.owner.adapter.notifyDataSetChanged();
					}
				} else {
					MessageDialogBuilder.show(parent.owner.activity, 4278190080L,
							StringResourceIds.error_network_result_state_error, null).show();
				}
			}
		} catch (Exception e) {
			AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupInvitePost] Exception=" + e);
		}
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		parent.owner.showErrorDialog(error);
		progressDialog.dismiss();
	}

	final MemberStateClickListener parent;
}
