package com.lorsatix.mthink.activity;

/**
 * Closes the themed invite screen when the invite flow reports completion.
 */
class GroupInviteInListener implements GroupInviteOutsideCallback {
	final SettingsNotificationListener2 parent;

	GroupInviteInListener(SettingsNotificationListener2 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onGroupInviteOutside(GroupInviteOutsideFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
