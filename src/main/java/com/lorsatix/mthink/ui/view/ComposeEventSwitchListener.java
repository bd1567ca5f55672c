/*
 * Keeps an event item's start and end time fields in step with its all-day switch: turning the
 * switch on disables both fields, and turning it off enables them again.
 */
package com.lorsatix.mthink.ui.view;

import com.lorsatix.mthink.ui.view.material.widget.OnSwitchCheckedListener;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

class ComposeEventSwitchListener implements OnSwitchCheckedListener {

 	final ItemComposeEvent event;

 	ComposeEventSwitchListener(ItemComposeEvent event) {
		 this.event = event;
	 }

	@Override
	public void onCheckedChanged(Switch view, boolean isChecked) {
		event.startTimeText.setEnabled(!isChecked);
		event.endTimeText.setEnabled(!isChecked);
	}
}
