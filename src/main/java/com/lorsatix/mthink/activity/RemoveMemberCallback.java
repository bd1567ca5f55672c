/*
 * Handles the reply to the leader-set request sent from AddMemberConfirmListener. On a successful
 * reply, parseText updates the member's stored group entry, and onSuccess marks the member in the
 * list with leader type 2 and redraws it. Error replies and non-success replies show a message.
 * The fragment is reached as parent.parent.owner.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupList;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class RemoveMemberCallback implements ResultCallback {
	
	private final GroupMember member;
	private final CustomDialog progressDialog;

	RemoveMemberCallback(AddMemberConfirmListener owner, GroupMember entry, CustomDialog progressDialog) {
		this.parent = owner;
		this.member = entry;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart(int id, String path) {
	}

	@Override
	public ServerResponse parseText(int id, String path, String text) {
		final ResponseGroupList response = (ResponseGroupList)ServerResponse.parse(ResponseGroupList.class, text);
		// Only a readable reply whose result is a success changes stored data; a member without a
		// stored entry is skipped.
		if (!response.isError() && response.isSuccess()) {
			ChatRoomEntry room = parent.parent.owner.dataSet.getUserGroup(member.userId, member.groupId);
			if (room != null) {
				room.state = 1;
				room.setMember(parent.parent.owner.activity, 2);
			}
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		// Dismissed before the reply is examined, so the progress dialog closes even if a later
		// step throws.
		progressDialog.dismiss();
		try {
			if (result.isError()) {
				MessageDialogBuilder.show(parent.parent.owner.activity, 4278190080L,
						StringResourceIds.error_network_invalid_reponse, null).show();
			} else {
				final ResponseGroupList response = (ResponseGroupList)result;
				if (response.isSuccess()) {
					parent.parent.owner.isEditable();
					UserRecord entry = parent.parent.owner.findMember(member.userId);
					// Example: a member with leader type 0 becomes 2 here, so the next click on it
					// in MemberLeaderClickListener offers the delete confirmation instead of the
					// add one. The cast assumes the entry found is a GroupMember.
					if (entry != null && entry.isHidden()) {
						((GroupMember)entry).leaderType = 2;
						parent.parent.owner.adapter.notifyDataSetChanged();
					}
				} else {
					MessageDialogBuilder.show(parent.parent.owner.activity, 4278190080L,
							StringResourceIds.error_network_result_state_error, null).show();
				}
			}
		} catch (Exception e) {
			AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupInvitePost] Exception=" + e);
		}
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		parent.parent.owner.showErrorDialog(error);
		progressDialog.dismiss();
	}

	final AddMemberConfirmListener parent;
}
