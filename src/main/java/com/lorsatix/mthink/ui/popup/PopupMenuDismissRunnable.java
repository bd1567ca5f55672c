/*
 * Posted by PopupMenuItemClickListener after an item is reported; it dismisses that listener's
 * menu when the queue runs it.
 */
package com.lorsatix.mthink.ui.popup;

class PopupMenuDismissRunnable implements Runnable {

	final PopupMenuItemClickListener owner;

	PopupMenuDismissRunnable(PopupMenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.menu.dismiss();
	}

}
