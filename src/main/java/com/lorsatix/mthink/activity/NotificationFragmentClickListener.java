/*
 * On the title's left button, reports onValueSelected with groupId and state if state differs from
 * getCurrentState(), otherwise onBackClicked. A tap on the group header reports onTextEntered with
 * groupId. Nothing is reported when no listener is set.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class NotificationFragmentClickListener implements View.OnClickListener {

	final SettingsNotificationFragment outer;
	NotificationFragmentClickListener (SettingsNotificationFragment param) {
		outer=param;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.title_left_button) {
			if (outer.listener != null) {
				if (outer.state != outer.getCurrentState()) {
					outer.listener.onValueSelected(outer, outer.groupId, outer.state);
				} else {
					outer.listener.onBackClicked(outer);
				}
			}
		} else if (id == ViewIds.layout_group_header) {
			if (outer.listener != null) {
				outer.listener.onTextEntered(outer, outer.groupId);
			}
		}
	}
		
}
