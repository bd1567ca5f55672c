/*
 * Group list callback bound directly to SettingsActivity. Back calls onBackPressed, and picking a
 * group opens that group's notification settings screen on the activity's fragment stack.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;

class GroupSelectedListener implements SettingsGroupCallback {
	final SettingsActivity activity;

	GroupSelectedListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGroupBack(SettingsGroupFragment settingsGroupFragment) {
		this.activity.onBackPressed();
	}

	@Override
	public void onGroupItemClick(SettingsGroupFragment settingsGroupFragment, String groupId) {
		SettingsNotificationFragment settingsNotificationFragment = SettingsNotificationFragment.newInstance(groupId);
		// The new screen reports to the activity-wide notificationCallback, not to this listener,
		// so the same handler serves every route into it.
		settingsNotificationFragment.setListener(this.activity.notificationCallback);
		this.activity.fragmentStack.push(settingsNotificationFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
}
