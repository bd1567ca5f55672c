/*
 * Turns a switch toggle into a list item click. It reads the row position from the switch tag,
 * builds a fresh row for that position through the adapter, and calls performItemClick, so
 * NotificationCenterItemClickListener handles the toggle like a row tap.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.OnSwitchCheckedListener;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

class NotificationSwitchListener implements OnSwitchCheckedListener {

	final NotificationCenterViewFactory outer;
	NotificationSwitchListener (NotificationCenterViewFactory param) {
		outer=param;
	}
	
	@Override
	public void onCheckedChanged(Switch buttonView, boolean isChecked) {
		// The tag holds the Integer position set by NotificationCenterViewFactory, parsed back
		// through its text.
		int position = Integer.parseInt(buttonView.getTag().toString());
		outer.outer.listView.performItemClick(outer.outer.listView.getAdapter().getView(position, null, null), position,
				outer.outer.listView.getAdapter().getItemId(position));
	}

}
