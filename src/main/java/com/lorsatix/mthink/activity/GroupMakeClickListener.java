/*
 * Routes clicks on the group editing screen by view id. The color button opens the palette picker
 * and the image button starts an image pick. The members button hands the current member ids to
 * the listener, the make button creates or updates the group, and cancel tells the listener the
 * fragment is done.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.ColorPickerDialogBuilder;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class GroupMakeClickListener implements View.OnClickListener {
	
	GroupMakeClickListener(GroupMakeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.btn_group_menu_03) {
			ColorPickerDialogBuilder.show(owner.activity, new ColorPickListener(this)).show();
		} else if (id == ViewIds.btn_group_menu_04) {
			owner.isEditable();
			owner.pickImage(1);
		} else if (id == ViewIds.btn_group_menu_05) {
			owner.isEditable();
			if (owner.listener != null) {
				owner.listener.onMembersLoaded(owner, UserRecord.toIdList(owner.members));
			}
		} else if (id == ViewIds.btn_group_make) {
			if (owner.listener != null) {
				String groupName = owner.groupNameInput.getText().toString();
				// Nothing happens for a blank name or an empty member list, and no dialog explains
				// why.
				if (TextUtils.isEmpty(groupName) || owner.members.isEmpty()) {
					return;
				}
				if (owner.hasGroup()) {
					// METHOD UPDATE_GROUP
					if (owner.dataSet.existsOtherGroupWithName(owner.groupId, groupName)) {
						MessageDialogBuilder.show(owner.activity, 4278190080L,
								StringResourceIds.group_duplicate_group_name, null).show();
						return;
					}
					owner.updateGroup(groupName);
				} else {
					// METHOD CREATE_GROUP
					if (owner.dataSet.existsGroupName(groupName)) {
						MessageDialogBuilder.show(owner.activity, 4278190080L,
								StringResourceIds.group_duplicate_group_name, null).show();
						return;
					}
					owner.createGroup(groupName);
				}
			}
		} else if (id == ViewIds.btn_group_cancel) {
			if (owner.listener != null) {
				owner.listener.onFragmentReady(owner);
			}
		}
		if (owner.inputActive) {
			owner.isEditable();
		}
	}

	final GroupMakeFragment owner;
}
