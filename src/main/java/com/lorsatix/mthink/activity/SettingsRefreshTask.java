/*
 * Runnable that, when run, pops the top fragment off the settings activity's fragment stack.
 */
package com.lorsatix.mthink.activity;

class SettingsRefreshTask implements Runnable {
	final SettingsActivity activity;

	SettingsRefreshTask(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.fragmentStack.pop();
	}
}
