package com.lorsatix.mthink.activity;

/**
 * Closes the plain invite screen when the invite flow reports completion.
 */
class GroupInviteOutListener implements GroupInviteOutsideCallback {
	final SettingsNotificationListener2 parent;

	GroupInviteOutListener(SettingsNotificationListener2 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onGroupInviteOutside(GroupInviteOutsideFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
