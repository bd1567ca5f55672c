/*
 * Reacts to a tap on a member's state control, using the GroupMember stored as the view's tag.
 * Status 1 asks for confirmation before dropping the member, and status 5 sends an approve request
 * right away. Statuses 2 to 4 do nothing, and any other value is logged.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class MemberStateClickListener implements View.OnClickListener {
	
	MemberStateClickListener(GroupMakeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		final GroupMember entry = (GroupMember)view.getTag();
		switch (entry.memberStatus) {
		case 1:
			if (AppLogger.debugEnabled) {
				AppLogger.debug("GroupMakeFragment", "mOnClickStateListener [MEMBER_STATE_ACTIVE] - drop member");
			}
			MessageDialogBuilder.show(owner.activity, 4278190335L, StringResourceIds.member_drop_group_member,
					new DropMemberConfirmListener(MemberStateClickListener.this, entry)).show();
			break;
		case 5:
			if (AppLogger.debugEnabled) {
				AppLogger.debug("GroupMakeFragment", "mOnClickStateListener [MEMBER_STATE_REFUSED] - invite member");
			}
			// METHOD INVITE_MEMBER
			CustomDialog progressDialog = ProgressDialogBuilder.show(owner.activity);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The request handle is stored on the fragment, replacing any earlier one held there.
			owner.requestTask = ServerAPIs.requestGroupMemberApprove(owner.activity, 1, entry.userId, entry.groupId, new InviteMemberResultCallback(this, entry, progressDialog));
			break;
		case 2:
		case 3:
		case 4:
			break;
		default:
			AppLogger.error("GroupMakeFragment", "mOnClickStateListener - [NAVER GET HERE] - Unkown mState=" + entry.memberStatus);
			break;
		}
	}

	final GroupMakeFragment owner;
}
