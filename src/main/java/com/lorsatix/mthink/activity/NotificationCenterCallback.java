/*
 * Host callbacks for the notification center screen: leaving it with no change, or leaving it with
 * new flag bits.
 */
package com.lorsatix.mthink.activity;

public interface NotificationCenterCallback {

	void onNotificationBack(SettingsNotificationCenterFragment fragment);

	void onNotificationTypeChanged(SettingsNotificationCenterFragment fragment, int type);

}
