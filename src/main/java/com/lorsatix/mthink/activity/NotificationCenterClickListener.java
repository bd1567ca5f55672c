/*
 * On the title's left button, compares the flags edited on screen with the stored notice center
 * flags. It reports a plain back when they match, otherwise a type change carrying the edited
 * flags.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class NotificationCenterClickListener implements View.OnClickListener {

	final SettingsNotificationCenterFragment outer;
	NotificationCenterClickListener(SettingsNotificationCenterFragment param) {
		outer=param;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.title_left_button) {
			if (outer.listener != null) {
				// For example, stored flags 3 with the comment switch turned off leave
				// initialValue at 1, so the listener gets onNotificationTypeChanged(fragment, 1).
				if (outer.initialValue == outer.settings.getNoticeCenterFlags()) {
					outer.listener.onNotificationBack(outer);
				} else {
					outer.listener.onNotificationTypeChanged(outer, outer.initialValue);
				}
			}
		}
	}
	
}
