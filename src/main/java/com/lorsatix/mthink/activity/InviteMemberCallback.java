/*
 * Handles the reply to the suspend request sent from DropMemberConfirmListener. On a successful
 * reply, parseText deletes the member's stored group entry from the data set and onSuccess removes
 * the member from the fragment's adapter. An error reply, or a reply that is not a success, shows
 * a message instead. The fragment is reached through parent.parent.owner, the owner of the drop
 * listener's MemberStateClickListener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupMember;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class InviteMemberCallback implements ResultCallback {
	
	private final GroupMember member;
	private final CustomDialog progressDialog;

	InviteMemberCallback(DropMemberConfirmListener owner, GroupMember entry, CustomDialog progressDialog) {
		this.parent = owner;
		this.member = entry;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart(int id, String path) {
	}

	@Override
	public ServerResponse parseText(int id, String path, String text) {
		final ResponseGroupMember response = (ResponseGroupMember)ServerResponse.parse(ResponseGroupMember.class, text);
		// Both checks are needed: isError marks a reply that could not be read, and isSuccess a
		// readable one whose result is a failure, which onSuccess reports with the result-state
		// message.
		if (!response.isError() && response.isSuccess()) {
			ChatRoomEntry room = parent.parent.owner.dataSet.getUserGroup(member.userId, member.groupId);
			// Only an entry that has been saved is deleted; a missing or unsaved entry is left
			// alone.
			if (room != null && room.isSaved()) {
				room.delete2(parent.parent.owner.activity);
			}
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		try {
			if (result.isError()) {
				MessageDialogBuilder.show(parent.parent.owner.activity, 4278190080L,
						StringResourceIds.error_network_invalid_reponse, null).show();
			} else {
				final ResponseGroupMember response = (ResponseGroupMember)result;
				if (response.isSuccess()) {
					parent.parent.owner.isEditable();
					UserRecord entry = parent.parent.owner.findMember(member.userId);
					if (entry != null) {
						parent.parent.owner.adapter.removeMember(entry);
					}
				} else {
					MessageDialogBuilder.show(parent.parent.owner.activity, 4278190080L,
							StringResourceIds.error_network_result_state_error, null).show();
				}
			}
			progressDialog.dismiss();
		} catch (Exception e) {
			AppLogger.debug("GroupMakeFragment", "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
		}
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		// Failure goes through the fragment's own error dialog rather than a message built here.
		parent.parent.owner.showErrorDialog(error);
		progressDialog.dismiss();
	}

	final DropMemberConfirmListener parent;
}
