/*
 * Callback for the invite screen that opens when the notification toggle is off; when that screen
 * reports back, the settings activity goes back.
 */
package com.lorsatix.mthink.activity;

class GroupInviteOutListener implements GroupInviteOutsideCallback {
	final SettingsNotificationFragmentListener parent;

	GroupInviteOutListener(SettingsNotificationFragmentListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onGroupInviteOutside(GroupInviteOutsideFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
