/*
 * Applies a choice from the chat-allow popup to phoneOpenValue. The view's tag becomes true only
 * for the allow item and false for any other item, the label shows the chosen item's string, and
 * the done button is re-evaluated.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class ChatAllowToggleListener implements PopupMenuItemListener {

	final MyInfoClickListener owner;
	
	ChatAllowToggleListener(MyInfoClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(PopupMenu menu, PopupMenuItem item) {
		if (item.itemId == StringResourceIds.settings_value_allow) {
			owner.fragment.phoneOpenValue.setTag(true);
		} else {
			owner.fragment.phoneOpenValue.setTag(false);
		}
		owner.fragment.phoneOpenValue.setText(item.itemId);
		owner.fragment.updateDoneButton();
	}

}
