/*
 * Routes clicks from the main settings list. Most items build a child fragment, attach a listener
 * that holds this object (and through it the activity), and push the fragment onto the activity's
 * fragment stack with the same slide animations. The left button goes back. The preview item
 * instead shows a logout confirmation, and only when no earlier logout request is still running.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class SettingsFragmentListener implements OnSettingsChangeListener {
	/**
	 * Child listeners reach the activity through this field, as in parent.activity.
	 */
	final SettingsActivity activity;

	SettingsFragmentListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick(SettingsFragment settingsFragment) {
		this.activity.onBackPressed();
	}

	@Override
	public void onProfileHeaderClick(SettingsFragment fragment) {
		MyInfoFragment mySettingsFragment = MyInfoFragment.newInstance();
		// The SettingsFragment is passed along so that a profile update can be shown on it.
		mySettingsFragment.setListener(new MyInfoListener(this, fragment));
		this.activity.fragmentStack.push(mySettingsFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onNotiItemClick(SettingsFragment fragment) {
		SettingsGroupFragment settingsGroupFragment = SettingsGroupFragment.newInstance();
		// The settings fragment is handed to the group listener together with this object.
		settingsGroupFragment.setListener(new SettingsGroupListener(this, fragment));
		this.activity.fragmentStack.push(settingsGroupFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onChannelItemClick(SettingsFragment fragment) {
		SettingsNotificationCenterFragment notificationCenterFragment = SettingsNotificationCenterFragment.newInstance();
		notificationCenterFragment.setListener(new NotificationCenterListener(this));
		this.activity.fragmentStack.push(notificationCenterFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onGroupItemClick(SettingsFragment fragment) {
		SettingsNotificationFragment settingsNotificationFragment = SettingsNotificationFragment.newInstanceWithoutTitle();
		// Uses the activity-wide notificationCallback, the same handler that group screens
		// receive, rather than a new listener.
		settingsNotificationFragment.setListener(this.activity.notificationCallback);
		this.activity.fragmentStack.push(settingsNotificationFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onLinkItemClick(SettingsFragment fragment) {
		SettingsDebugFragment settingsDebugFragment = SettingsDebugFragment.newInstance();
		// The debug screen's only handled action, its left button, goes back through
		// DebugListener.
		settingsDebugFragment.setListener(new DebugListener(this));
		this.activity.fragmentStack.push(settingsDebugFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onAttachItemClick(SettingsFragment fragment) {
		SettingsPasswordFragment settingsPasswordFragment = SettingsPasswordFragment.newInstance();
		// The password screen opened here goes back through SettingsPasswordBackListener, which
		// does nothing else.
		settingsPasswordFragment.setListener(new SettingsPasswordBackListener(this));
		this.activity.fragmentStack.push(settingsPasswordFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onPreviewItemClick(SettingsFragment fragment) {
		// While the task stored in userSession by LogoutDialogListener is running, the click does
		// nothing, so logout dialogs cannot stack up.
		if(!AsyncTaskUtils.isTaskRunning(this.activity.userSession)) {
			MessageDialogBuilder.show(this.activity, 4278190335L, StringResourceIds.onlyGroup_settings_notification_logout_info, new LogoutDialogListener(this)).show();
		}
	}
}
