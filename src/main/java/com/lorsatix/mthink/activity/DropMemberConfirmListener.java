/*
 * Handles the answer to the drop-member confirmation opened by MemberStateClickListener. On the
 * positive button it shows a non-cancelable progress dialog and sends a suspend request for the
 * member, and InviteMemberCallback handles the reply.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class DropMemberConfirmListener implements OnButtonClickListener {
	
	DropMemberConfirmListener(MemberStateClickListener owner, GroupMember entry) {
		this.parent = owner;
		this.member = entry;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// METHOD DROP_MEMBER
			CustomDialog progressDialog = ProgressDialogBuilder.show(parent.owner.activity);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The request handle is kept on the fragment, and the callback gets the progress
			// dialog so it can close it when the reply or failure arrives.
			parent.owner.requestTask = ServerAPIs.requestGroupMemberSuspend(parent.owner.activity, 0, member.userId, member.groupId, new InviteMemberCallback(this, member, progressDialog));
		}
		dialog.dismiss();
	}

	final MemberStateClickListener parent;
	private final GroupMember member;
}
