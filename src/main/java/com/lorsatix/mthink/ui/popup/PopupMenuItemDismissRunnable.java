/*
 * Posted by GravityPopupMenuItemClickListener after an item is reported; it dismisses that
 * listener's menu when the queue runs it.
 */
package com.lorsatix.mthink.ui.popup;

class PopupMenuItemDismissRunnable implements Runnable {

	final GravityPopupMenuItemClickListener owner;

	PopupMenuItemDismissRunnable(GravityPopupMenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.menu.dismiss();
	}

}
