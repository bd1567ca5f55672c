/*
 * Forwards a tap on the title's left button to the fragment's listener as onGroupBack. Other
 * views, and a tap made with no listener set, are ignored.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class SettingsGroupClickListener implements View.OnClickListener {
	final SettingsGroupFragment outer;
	
	SettingsGroupClickListener (SettingsGroupFragment param){
		outer=param;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.title_left_button) {
			if (outer.listener != null) {
				outer.listener.onGroupBack(outer);
			}
		}
	}
	
	
}
