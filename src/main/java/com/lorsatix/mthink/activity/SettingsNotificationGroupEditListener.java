/*
 * Listener for the group edit screen opened from the notification settings. A member change
 * refreshes the header on the notification fragment and goes back. Loading members opens a member
 * picker for the same group, using the slide-from-bottom and hold animations.
 */
package com.lorsatix.mthink.activity;

import java.util.ArrayList;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.Group;

class SettingsNotificationGroupEditListener implements GroupMakeFragmentListener {
	final SettingsNotificationFragmentListener parent;
	private final SettingsNotificationFragment fragment;
	private final String groupId;

	SettingsNotificationGroupEditListener(SettingsNotificationFragmentListener parent, SettingsNotificationFragment fragment, String groupId) {
		super();
		this.parent = parent;
		this.fragment = fragment;
		this.groupId = groupId;
	}

	@Override
	public void onFragmentReady(GroupMakeFragment groupMakeFragment) {
		// A ready signal from the edit screen only goes back and does not touch the notification
		// fragment.
		this.parent.activity.onBackPressed();
	}

	@Override
	public void onMemberChanged(GroupMakeFragment fragment, Group group) {
		// The header is updated before the pop so the notification screen already shows the
		// changed group.
		this.fragment.updateGroupHeader(group);
		this.parent.activity.onBackPressed();
	}

	@Override
	public void onMembersLoaded(GroupMakeFragment groupMakeFragment, ArrayList members) {
		MemberPickerFragment memberPickerFragment = MemberPickerFragment.newInstance(this.groupId, members);
		// The picker's mode is taken from the edit fragment's getDefaultIndex.
		memberPickerFragment.setMode(groupMakeFragment.getDefaultIndex());
		// The picker callback receives the edit fragment along with this listener.
		memberPickerFragment.setCallback(new SettingsNotificationMemberPickerListener(this, groupMakeFragment));
		this.parent.activity.fragmentStack.push(memberPickerFragment, AnimRes.slide_from_bottom, AnimRes.hold);
	}
}
