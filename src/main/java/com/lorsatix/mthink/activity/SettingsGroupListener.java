/*
 * Group list callback opened from the settings list. Back goes to the activity, and a group click
 * opens that group's notification settings on the fragment stack.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;

class SettingsGroupListener implements SettingsGroupCallback {
	final SettingsFragmentListener parent;
	private final SettingsFragment fragment;

	SettingsGroupListener(SettingsFragmentListener parent, SettingsFragment fragment) {
		super();
		this.parent = parent;
		this.fragment = fragment;
	}

	@Override
	public void onGroupBack(SettingsGroupFragment fragment) {
		this.parent.activity.onBackPressed();
	}

	@Override
	public void onGroupItemClick(SettingsGroupFragment fragment, String groupId) {
		SettingsNotificationFragment settingsNotificationFragment = SettingsNotificationFragment.newInstance(groupId);
		// The new screen reports to the activity-wide notificationCallback, not to this listener.
		settingsNotificationFragment.setListener(this.parent.activity.notificationCallback);
		this.parent.activity.fragmentStack.push(settingsNotificationFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
}
