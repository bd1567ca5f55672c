/*
 * Applies a ringtone picked on the ringtone screen. With a group id, the choice is stored on that
 * group's alarm record and sent as a group option. Without one, it is sent as a user option and
 * saved in shared preferences. In both cases the notification screen that opened the picker shows
 * the new ringtone, and then the activity goes back.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.GroupAlarm;

import org.json.JSONException;
import org.json.JSONObject;

class RingToneListener implements SettingsRingToneListener {
	final SettingsNotificationFragmentListener parent;
	private final String groupId;
	private final SettingsNotificationFragment fragment;

	RingToneListener(SettingsNotificationFragmentListener parent, String groupId, SettingsNotificationFragment fragment) {
		super();
		this.parent = parent;
		this.groupId = groupId;
		this.fragment = fragment;
	}

	@Override
	public void onBackClicked(SettingsRingToneFragment fragment) {
		this.parent.activity.onBackPressed();
	}

	@Override
	public void onRingToneSelected(SettingsRingToneFragment fragment, String ringtone) {
		// Detaches this listener from the picker before the picker is left.
		fragment.setSelectListener(null);
		if(this.groupId != null) {
			GroupAlarm alarm = this.parent.activity.settingsStore.getStore(this.groupId);
			// The local value is written before the request, so a failed or skipped request leaves
			// the new ringtone stored.
			this.parent.activity.settingsStore.setStoreStringValue(alarm, ringtone);
			JSONObject userOption = new JSONObject();
			try {
				userOption.put("alarmSound", ringtone);
				if(AppLogger.enabled) {
					AppLogger.warn("SettingsActivity", "onRingToneChanged - ringtone=" + userOption.toString());
				}

				// Group requests send the bare object {"alarmSound": ...}, while the account
				// branch wraps it under a "userOption" key.
				this.parent.activity.updateGroupOption(this.groupId, userOption.toString());
			}
			catch(JSONException e) {
				AppLogger.warn("SettingsActivity", "onRingToneChanged - Exception=" + e.getMessage(), e);
			}
		}
		else {
			JSONObject body = new JSONObject();
			JSONObject userOption = new JSONObject();
			try {
				userOption.put("alarmSound", ringtone);
				body.put("userOption", userOption);
				if(AppLogger.enabled) {
					AppLogger.warn("SettingsActivity", "onRingToneChanged - ringtone=" + body.toString());
				}
				this.parent.activity.sendOptionUpdateRequest(body.toString());
			}
			catch(JSONException e) {
				AppLogger.warn("SettingsActivity", "onRingToneChanged - Exception=" + e.getMessage(), e);
			}

			// The preference is committed even when building the JSON failed and no request went
			// out.
			SharedPreferences.Editor editor = this.parent.activity.settingsStore.edit();
			this.parent.activity.settingsStore.setRingtone(editor, ringtone);
			this.parent.activity.settingsStore.commitEditor(editor);
		}

		if(AppLogger.enabled) {
			AppLogger.warn("SettingsActivity", "onRingToneChanged - ringToneLocalName=" + ringtone);
		}

		// The originating notification fragment is updated before the picker is popped, so the new
		// ringtone is already shown when that screen returns.
		this.fragment.setRingtone(ringtone);
		this.parent.activity.onBackPressed();
	}
}
