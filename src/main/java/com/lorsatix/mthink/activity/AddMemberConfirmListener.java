/*
 * Handles the answer to a leader confirmation dialog for one group member. On the positive button
 * it blocks the screen with a progress dialog and sends the leader-set request, and
 * RemoveMemberCallback handles the reply.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class AddMemberConfirmListener implements OnButtonClickListener {
	
	AddMemberConfirmListener(MemberLeaderClickListener owner, GroupMember entry) {
		this.parent = owner;
		this.member = entry;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// METHOD REMOVE_MEMBER
			CustomDialog progressDialog = ProgressDialogBuilder.show(parent.owner.activity);
			progressDialog.setCancelable(false);
			progressDialog.show();
			parent.owner.requestTask = ServerAPIs.requestGroupLeaderSet(parent.owner.activity, 
					2, member.userId, member.groupId, new RemoveMemberCallback(this, member, progressDialog));
		}
		// Runs for every button, so any other answer just closes the confirmation.
		dialog.dismiss();
	}

	final MemberLeaderClickListener parent;
	private final GroupMember member;
}
