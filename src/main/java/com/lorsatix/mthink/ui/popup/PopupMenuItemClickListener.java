/*
 * Item tap handler for PopupMenu.show. It reports the tapped item to the listener, then posts a
 * PopupMenuDismissRunnable.
 */
package com.lorsatix.mthink.ui.popup;

import android.view.View;
import android.widget.AdapterView;

class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {

	final PopupMenu menu;

	PopupMenuItemClickListener(PopupMenu owner) {
		menu = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener, a tap leaves the popup open.
		if (menu.listener != null) {
			PopupMenuItem item = (PopupMenuItem) parent.getItemAtPosition(position);
			if (item != null) {
				menu.listener.onItemSelected(menu, item);
				/* ポップアップQUeueに追加し、終了された時に実行される */
				menu.contentView.post(new PopupMenuDismissRunnable(this));
			}
		}
	}

}
