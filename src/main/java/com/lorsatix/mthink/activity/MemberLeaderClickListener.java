/*
 * Reacts to a tap on a member's leader control, using the GroupMember stored as the view's tag.
 * Only members in status 1 get a confirmation dialog, and the leader type decides which one.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class MemberLeaderClickListener implements View.OnClickListener {
	
	MemberLeaderClickListener(GroupMakeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		final GroupMember entry = (GroupMember)view.getTag();
		switch (entry.memberStatus) {
		case 1:
			// Leader type 0 gets the add confirmation and 2 the delete one; any other leader type
			// does nothing.
			if (entry.leaderType == 0) {
				MessageDialogBuilder.show(owner.activity, 4278190335L, StringResourceIds.member_leader_add_group_member,
						new AddMemberConfirmListener(MemberLeaderClickListener.this, entry)).show();
			} else if ((entry.leaderType == 2)) {
				MessageDialogBuilder.show(owner.activity, 4278190335L, StringResourceIds.member_leader_delete_group_member,
						new InviteConfirmListener(MemberLeaderClickListener.this, entry)).show();
			}
			break;
		// Statuses 2 to 5 are ignored; anything else is logged as unexpected.
		case 2:
		case 3:
		case 4:
		case 5:
			break;
		default:
			AppLogger.error("GroupMakeFragment", "mOnClickStateListener - [NAVER GET HERE] - Unkown mState=" + entry.memberStatus);
			break;
		}
	}

	final GroupMakeFragment owner;
}
