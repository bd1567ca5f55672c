package com.lorsatix.mthink.ui.popup;

class PopupMenuItemDismissRunnable implements Runnable {

	final PopupMenuItemClickListener2 owner;

	PopupMenuItemDismissRunnable(PopupMenuItemClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs after onItemSelected. Failures are logged by dismiss.
		owner.menu.dismiss();
	}

}
