/*
 * Cancel-button handler for PopupMenu.show; it posts a PopupMenuCancelRunnable instead of
 * dismissing inside the click callback.
 */
package com.lorsatix.mthink.ui.popup;

import android.view.View;

class PopupMenuCancelListener implements View.OnClickListener {

	final PopupMenu menu;

	PopupMenuCancelListener(PopupMenu owner) {
		menu = owner;
	}

	@Override
	public void onClick(View view) {
		/* ポップアップQueueに追加し、終了された時に実行される */
		view.post(new PopupMenuCancelRunnable(this));
	}
}
