/*
 * Turns a switch toggle into a list item click. It parses the position from the switch tag, which
 * may be the row's position plus one, builds a fresh row through the adapter, and calls
 * performItemClick at that position.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.OnSwitchCheckedListener;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

class SettingsSwitchListener implements OnSwitchCheckedListener {

	final SettingsItemViewFactory outer;
	
	SettingsSwitchListener(SettingsItemViewFactory param) {
		outer=param;
	}
	
	@Override
	public void onCheckedChanged(Switch buttonView, boolean isChecked) {
		int position = Integer.parseInt(buttonView.getTag().toString());
		outer.outer.listView.performItemClick(outer.outer.listView.getAdapter().getView(position, null, null), position,
				outer.outer.listView.getAdapter().getItemId(position));
	}

}
