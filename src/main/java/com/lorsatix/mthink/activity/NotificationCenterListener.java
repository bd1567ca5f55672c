/*
 * Applies a choice made on the notification center screen. It saves the new flag set in the
 * settings store, sends the server only the bits that changed, and then goes back. The difference
 * must be computed before the new flags are stored, because after that the stored value equals
 * command.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationCenterListener implements NotificationCenterCallback {
	final SettingsFragmentListener parent;

	NotificationCenterListener(SettingsFragmentListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onNotificationBack(SettingsNotificationCenterFragment fragment) {
		this.parent.activity.onBackPressed();
	}

	@Override
	public void onNotificationTypeChanged(SettingsNotificationCenterFragment fragment, int command) {
		// Detaches this listener from the fragment before the fragment is left.
		fragment.setListener(null);
		SharedPreferences.Editor editor = this.parent.activity.settingsStore.edit();
		// bits that differ from the stored flags
		int flags = command ^ this.parent.activity.settingsStore.getNoticeCenterFlags();
		this.parent.activity.settingsStore.setNoticeCenterFlags(editor, command);
		this.parent.activity.settingsStore.commitEditor(editor);
		JSONObject body = new JSONObject();
		try {
			JSONObject jsonObject = new JSONObject();
			// Each changed bit adds one key, and its value is read back from the store after the
			// update. Example: stored 3 and command 1 give flags 2, so only notiCmntYn is sent, as
			// "0" or "1" from isNoticeCenterPushEnabled.
			if((flags & 1) != 0) {
				jsonObject.put("notiFeedYn", (!this.parent.activity.settingsStore.isNoticeCenterInAppEnabled()) ? "0" : "1");
			}

			if((flags & 2) != 0) {
				jsonObject.put("notiCmntYn", (!this.parent.activity.settingsStore.isNoticeCenterPushEnabled()) ? "0" : "1");
			}

			if((flags & 4) != 0) {
				jsonObject.put("notiProfileYn", (!this.parent.activity.settingsStore.isNoticeCenterEmailEnabled()) ? "0" : "1");
			}

			// If no bit changed, the request still goes out with an empty userOption object.
			body.put("userOption", jsonObject);
			if(AppLogger.enabled) {
				AppLogger.warn("SettingsActivity", "onNotificationChanged - userOption=" + body.toString());
			}

			this.parent.activity.sendOptionUpdateRequest(body.toString());
		}
		catch(JSONException e) {
			AppLogger.warn("SettingsActivity", "onNotificationChanged - Exception=" + e.getMessage(), e);
		}

		this.parent.activity.onBackPressed();
	}
}
