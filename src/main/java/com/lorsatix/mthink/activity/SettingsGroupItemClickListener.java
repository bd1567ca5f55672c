/*
 * Reports a tap on a group row to the fragment's listener with that group's groupId. Every item at
 * a clicked position must be a Group, as the cast requires.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.store.Group;

class SettingsGroupItemClickListener implements AdapterView.OnItemClickListener {
	final SettingsGroupFragment outer;
	
	SettingsGroupItemClickListener(SettingsGroupFragment param) {
		outer=param;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Group group = (Group) parent.getItemAtPosition(position);
		if (outer.listener != null) {
			outer.listener.onGroupItemClick(outer, group.groupId);
		}
	}
}
