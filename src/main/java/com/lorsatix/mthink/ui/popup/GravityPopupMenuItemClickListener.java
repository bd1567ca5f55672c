/*
 * Item tap handler used by PopupMenu.showAtGravity. It reports the tapped PopupMenuItem to the
 * menu's listener, then queues the menu's dismissal on its content view.
 */
package com.lorsatix.mthink.ui.popup;

import android.view.View;
import android.widget.AdapterView;

class GravityPopupMenuItemClickListener implements AdapterView.OnItemClickListener {

	final PopupMenu menu;

	GravityPopupMenuItemClickListener(PopupMenu owner) {
		menu = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, taps do nothing and the popup stays open.
		if (menu.listener != null) {
			PopupMenuItem item = (PopupMenuItem) parent.getItemAtPosition(position);
			if (item != null) {
				menu.listener.onItemSelected(menu, item);
				/* ポップアップQueueに追加し、終了された時に実行される */
				menu.contentView.post(new PopupMenuItemDismissRunnable(this));
			}
		}
	}

}
