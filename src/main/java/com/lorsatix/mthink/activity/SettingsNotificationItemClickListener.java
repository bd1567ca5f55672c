/*
 * Handles taps on settings rows by item id (count). A tap on a switch row inverts the switch's
 * current state, stores it in the item through fragment.findItem and mirrors it as one bit of
 * fragment.state. Rows 2 and 8 are passed on to the fragment's listener instead. Master item 1
 * also shows or hides its dependent rows. The adapter is refreshed after every tap on a non-null
 * item.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;
import com.lorsatix.mthink.environment.DeviceInfo;

class SettingsNotificationItemClickListener implements AdapterView.OnItemClickListener {
	
	final SettingsNotificationFragment fragment;
	
	SettingsNotificationItemClickListener(SettingsNotificationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SettingsItemViewHolder holder = (SettingsItemViewHolder) view.getTag();
		BundleMessage item = (BundleMessage) parent.getItemAtPosition(position);
		
		if (item != null) {
			boolean flag;
			
			// Bits kept in state: item 1 is 0x1, item 3 is 0x2, item 4 is 0x4, item 5 is 0x8 and
			// item 7 is 0x20. For example, state 0x25 with item 4 turned off becomes 0x25 & ~4 =
			// 0x21.
			switch (item.count) {
			case 1:
				flag = holder.itemSwitch.isChecked() ? false : true;
				
				// Master switch: also shows or hides the dependent items
				if (DeviceInfo.isSoundEnabled()) {
					fragment.findItem(1).setFlag(flag);
					fragment.findItem(2).setVisible(flag);
					
					if (fragment.groupId == null) {
						fragment.findItem(3).setVisible(flag);
					}
				} else {
					fragment.findItem(1).setFlag(flag);
					fragment.findItem(2).setVisible(flag);
					fragment.findItem(4).setVisible(flag);
					fragment.findItem(5).setVisible(flag);
					fragment.findItem(7).setVisible(flag);
					
					if (fragment.groupId == null) {
						fragment.findItem(3).setVisible(flag);
					}
				}
				
				if (flag) {
					fragment.state |= 1;
				} else {
					fragment.state &= (~1);
				}
				break;
			case 7:
				flag = holder.itemSwitch.isChecked() ? false : true;
				fragment.findItem(7).setFlag(flag);
				
				if (flag) {
					fragment.state |= 0x20;
				} else {
					fragment.state &= (~0x20);
				}
				break;
			case 4:
				flag = holder.itemSwitch.isChecked() ? false : true;
				fragment.findItem(4).setFlag(flag);
				
				if (flag) {
					fragment.state |= 4;
				} else {
					fragment.state &= (~4);
				}
				break;
			case 3:
				flag = holder.itemSwitch.isChecked() ? false : true;
				fragment.findItem(3).setFlag(flag);
				
				if (flag) {
					fragment.state |= 2;
				} else {
					fragment.state &= (~2);
				}
				break;
			case 5:
				flag = holder.itemSwitch.isChecked() ? false : true;
				fragment.findItem(5).setFlag(flag);
				
				if (flag) {
					fragment.state |= 8;
				} else {
					fragment.state &= (~8);
				}
				break;
			case 2:
				if (fragment.listener != null) {
					fragment.listener.onOptionSelected(fragment, fragment.groupId);
				}
				break;
			case 8:
				if (fragment.listener != null) {
					fragment.listener.onToggled(fragment, fragment.groupId, fragment.isThemeEnabled());
				}
				break;
			}
			
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
