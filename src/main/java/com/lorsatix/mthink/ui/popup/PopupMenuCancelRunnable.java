/*
 * Runs from the view's message queue after a cancel tap and dismisses the menu of the listener
 * that posted it.
 */
package com.lorsatix.mthink.ui.popup;

class PopupMenuCancelRunnable implements Runnable {

	final PopupMenuCancelListener owner;

	PopupMenuCancelRunnable(PopupMenuCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.menu.dismiss();
	}

}
