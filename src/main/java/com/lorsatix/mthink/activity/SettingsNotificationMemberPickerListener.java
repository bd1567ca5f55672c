/*
 * Handles the member picker opened from the notification group edit screen. Cancel and confirm
 * both close the picker through the activity reached two parents up.
 */
package com.lorsatix.mthink.activity;

import java.util.ArrayList;

class SettingsNotificationMemberPickerListener implements MemberPickerCallback {
	final SettingsNotificationGroupEditListener parent;
	/**
	 * The edit screen beneath the picker, not the picker passed to the callbacks.
	 */
	private final GroupMakeFragment fragment;

	SettingsNotificationMemberPickerListener(SettingsNotificationGroupEditListener parent, GroupMakeFragment fragment) {
		super();
		this.parent = parent;
		this.fragment = fragment;
	}

	@Override
	public void onCancel(MemberPickerFragment fragment) {
		this.parent.parent.activity.onBackPressed();
	}

	@Override
	public void onConfirm(MemberPickerFragment fragment, ArrayList returns) {
		// An empty selection leaves the edit screen unchanged; the picker closes either way.
		if(!returns.isEmpty()) {
			this.fragment.addMembers(returns);
		}

		this.parent.parent.activity.onBackPressed();
	}
}
