/*
 * Callback for the invite screen that opens when the notification toggle is on; when that screen
 * reports back, the settings activity goes back.
 */
package com.lorsatix.mthink.activity;

class GroupInviteInListener implements GroupInviteOutsideCallback {
	final SettingsNotificationFragmentListener parent;

	GroupInviteInListener(SettingsNotificationFragmentListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onGroupInviteOutside(GroupInviteOutsideFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
