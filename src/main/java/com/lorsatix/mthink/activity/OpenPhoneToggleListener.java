/*
 * Applies a choice from its popup to inviteValue. The allow item tags the view true and any other
 * item tags it false, the label shows the chosen item's string, and the done button is
 * re-evaluated.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class OpenPhoneToggleListener implements PopupMenuItemListener {

	final MyInfoClickListener owner;
	
	OpenPhoneToggleListener(MyInfoClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(PopupMenu menu, PopupMenuItem item) {
		if (item.itemId == StringResourceIds.settings_value_allow) {
			owner.fragment.inviteValue.setTag(true);
		} else {
			owner.fragment.inviteValue.setTag(false);
		}
		owner.fragment.inviteValue.setText(item.itemId);
		owner.fragment.updateDoneButton();
	}

}
