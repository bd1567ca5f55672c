/*
 * Handles the notification settings screen, either for one group (groupId set) or for the account
 * as a whole (groupId null). A value change stores the new flag set locally, compares it with the
 * old flags, and sends only the changed keys through updateGroupOption or sendOptionUpdateRequest.
 * The ringtone, group edit and invite actions push child screens whose listeners keep this object
 * and reach the activity through it.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.GroupAlarm;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsNotificationFragmentListener implements SettingsNotificationListener {
	final SettingsActivity activity;

	SettingsNotificationFragmentListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onBackClicked(SettingsNotificationFragment fragment) {
		this.activity.onBackPressed();
	}

	@Override
	public void onValueSelected(SettingsNotificationFragment fragment, String groupId, int item) {
		// Detaches this object from the fragment before the fragment is left.
		fragment.setListener(null);
		if(groupId != null) {
			GroupAlarm alarm = this.activity.settingsStore.getStore(groupId);
			// bits that differ from the stored flags
			int flags = item ^ alarm.getNotification();
			// The XOR above has to read the old value, so it comes before this write.
			this.activity.settingsStore.setStoreIntValue(alarm, item);
			try {
				JSONObject userOption = new JSONObject();
				// For a group, bit 1 maps to pushAlarmYn, 4 to feedAlarmYn, 8 to cmntAlarmYn and
				// 32 to chatAlarmYn; bit 2 is never sent. Example: old 5 and item 37 give flags
				// 32, so only chatAlarmYn goes out, read from a freshly fetched store entry.
				if((flags & 1) != 0) {
					userOption.put("pushAlarmYn", (!this.activity.settingsStore.getStore(groupId).isSoundEnabled()) ? "0" : "1");
				}

				if((flags & 4) != 0) {
					userOption.put("feedAlarmYn", (!this.activity.settingsStore.getStore(groupId).isVibrateEnabled()) ? "0" : "1");
				}

				if((flags & 8) != 0) {
					userOption.put("cmntAlarmYn", (!this.activity.settingsStore.getStore(groupId).isLedEnabled()) ? "0" : "1");
				}

				if((flags & 32) != 0) {
					userOption.put("chatAlarmYn", (!this.activity.settingsStore.getStore(groupId).isPopupEnabled()) ? "0" : "1");
				}

				if(AppLogger.enabled) {
					AppLogger.warn("SettingsActivity", "onNotificationChanged - json GroupAlaram =" + userOption.toString());
				}

				// The group object is sent without the userOption wrapper used in the account
				// branch, and it is sent even when it is empty.
				this.activity.updateGroupOption(groupId, userOption.toString());
			}
			catch(JSONException e) {
				AppLogger.warn("SettingsActivity", "onNotificationChanged - Exception=" + e.getMessage(), e);
			}
		}
		else {
			SharedPreferences.Editor editor = this.activity.settingsStore.edit();
			// bits that differ from the stored flags
			int flags = item ^ this.activity.settingsStore.getNotificationFlags();
			// The new flags are written and committed before the getters below run, because each
			// value sent is read back from the store and not from item.
			this.activity.settingsStore.setNotificationFlags(editor, item);
			this.activity.settingsStore.commitEditor(editor);
			JSONObject body = new JSONObject();
			try {
				JSONObject userOption = new JSONObject();
				// For the account, bits 1, 2, 4, 8 and 32 are sent. Example: old 3 and item 1 give
				// flags 2, so only vibOnOff goes out.
				if((flags & 1) != 0) {
					userOption.put("pushOnOff", (!this.activity.settingsStore.isNotificationSoundEnabled()) ? "0" : "1");
				}

				if((flags & 2) != 0) {
					userOption.put("vibOnOff", (!this.activity.settingsStore.isNotificationVibrateEnabled()) ? "0" : "1");
				}

				if((flags & 4) != 0) {
					userOption.put("feedAlarmYn", (!this.activity.settingsStore.isNotificationLightEnabled()) ? "0" : "1");
				}

				if((flags & 8) != 0) {
					userOption.put("cmntAlarmYn", (!this.activity.settingsStore.isNotificationPopupEnabled()) ? "0" : "1");
				}

				if((flags & 32) != 0) {
					userOption.put("chatAlarmYn", (!this.activity.settingsStore.isNotificationSilentEnabled()) ? "0" : "1");
				}

				body.put("userOption", userOption);
				if(AppLogger.enabled) {
					AppLogger.warn("SettingsActivity", "onNotificationChanged - userOption=" + body.toString());
				}

				this.activity.sendOptionUpdateRequest(body.toString());
			}
			catch(JSONException e) {
				AppLogger.warn("SettingsActivity", "onNotificationChanged - Exception=" + e.getMessage(), e);
			}

			// When the stack holds any fragments, the fragment with id 16 is looked up and, if it
			// is found, given the stored sound flag through setNotificationEnabled.
			if(this.activity.fragmentStack.getFragmentCount() != 0) {
				SettingsFragment settingsFragment = (SettingsFragment)this.activity.fragmentStack.findFragmentById(16);
				if(settingsFragment != null) {
					settingsFragment.setNotificationEnabled(this.activity.settingsStore.isNotificationSoundEnabled());
				}
			}
		}

		this.activity.onBackPressed();
	}

	@Override
	public void onOptionSelected(SettingsNotificationFragment fragment, String groupId) {
		String ringToneFileName;
		// The current ringtone comes from preferences for the account or from the group's alarm
		// record, and it is passed to the picker.
		if(groupId == null) {
			ringToneFileName = this.activity.settingsStore.getRingtone();
		}
		else {
			ringToneFileName = this.activity.settingsStore.getStore(groupId).getRingtone();
		}

		// The picker follows the notification fragment's isThemeEnabled setting by choosing
		// between the themed and unthemed factory methods.
		SettingsRingToneFragment settingsRingToneFragment = fragment.isThemeEnabled() ? SettingsRingToneFragment.newInstance(groupId, ringToneFileName) : SettingsRingToneFragment.newInstanceWithoutTheme(groupId, ringToneFileName);
		// RingToneListener keeps the group id and this fragment so it can store the choice and
		// update the screen.
		settingsRingToneFragment.setSelectListener(new RingToneListener(this, groupId, fragment));
		this.activity.fragmentStack.push(settingsRingToneFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onTextEntered(SettingsNotificationFragment fragment, String groupId) {
		GroupMakeFragment groupMakeFragment = GroupMakeFragment.newInstance(groupId);
		// The edit listener keeps this fragment so that a member change can refresh its group
		// header.
		groupMakeFragment.setListener(new SettingsNotificationGroupEditListener(this, fragment, groupId));
		this.activity.fragmentStack.push(groupMakeFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	@Override
	public void onToggled(SettingsNotificationFragment fragment, String groupId, boolean command) {
		// true opens the invite screen through newThemedInstance with GroupInviteInListener; false
		// opens it through newInstance with GroupInviteOutListener. Both listeners only go back.
		if(command) {
			GroupInviteOutsideFragment groupInviteInFragment = GroupInviteOutsideFragment.newThemedInstance(groupId);
			groupInviteInFragment.setInviteListener(new GroupInviteInListener(this));
			this.activity.fragmentStack.push(groupInviteInFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
		}
		else {
			GroupInviteOutsideFragment groupInviteOutFragment = GroupInviteOutsideFragment.newInstance(groupId);
			groupInviteOutFragment.setInviteListener(new GroupInviteOutListener(this));
			this.activity.fragmentStack.push(groupInviteOutFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
		}
	}
}
