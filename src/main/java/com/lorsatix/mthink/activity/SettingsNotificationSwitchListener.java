/*
 * Applies a switch toggle on a settings row; SettingsItemViewBuilder stores the row's item id in
 * the switch tag. It follows the same rules as SettingsNotificationItemClickListener, but takes
 * the new state from the switch instead of inverting it. The item's flag is set, the matching bit
 * of fragment.state is set or cleared, and item 1 also changes which dependent rows are visible.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.ui.view.material.widget.OnSwitchCheckedListener;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

class SettingsNotificationSwitchListener implements OnSwitchCheckedListener {
	
	final SettingsItemViewBuilder owner;
	
	SettingsNotificationSwitchListener(SettingsItemViewBuilder owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(Switch button, boolean isOn) {
		switch ((Integer) button.getTag()) {
		case 1:
			// Master switch: also shows or hides the dependent items
			if (DeviceInfo.isSoundEnabled()) {
				owner.fragment.findItem(1).setFlag(isOn);
				owner.fragment.findItem(2).setVisible(isOn);
			} else {
				owner.fragment.findItem(1).setFlag(isOn);
				owner.fragment.findItem(2).setVisible(isOn);
				owner.fragment.findItem(4).setVisible(isOn);
				owner.fragment.findItem(5).setVisible(isOn);
				owner.fragment.findItem(7).setVisible(isOn);
			}
			
			if (owner.fragment.groupId == null) {
				owner.fragment.findItem(3).setVisible(isOn);
			}
			
			if (isOn) {
				owner.fragment.state |= 1;
			} else {
				owner.fragment.state &= (~1);
			}
			
			// Only the master case refreshes the adapter, since it changes which rows are shown;
			// the other cases store a flag that the switch already displays.
			owner.fragment.adapter.notifyDataSetChanged();
			break;
		case 7:
			owner.fragment.findItem(7).setFlag(isOn);
			
			if (isOn) {
				owner.fragment.state |= 0x20;
			} else {
				owner.fragment.state &= (~0x20);
			}
			break;
		case 4:
			owner.fragment.findItem(4).setFlag(isOn);
			
			if (isOn) {
				owner.fragment.state |= 4;
			} else {
				owner.fragment.state &= (~4);
			}
			break;
		case 3:
			owner.fragment.findItem(3).setFlag(isOn);
			
			if (isOn) {
				owner.fragment.state |= 2;
			} else {
				owner.fragment.state &= (~2);
			}
			break;
		case 5:
			owner.fragment.findItem(5).setFlag(isOn);
			
			if (isOn) {
				owner.fragment.state |= 8;
			} else {
				owner.fragment.state &= (~8);
			}
			break;
		}
	}
}
