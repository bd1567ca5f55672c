/*
 * Runnable that, when run, calls the activity's onBackPressed2 rather than its regular
 * onBackPressed.
 */
package com.lorsatix.mthink.activity;

class SettingsActivityUpdateTask implements Runnable {
	final SettingsActivity activity;

	SettingsActivityUpdateTask(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.onBackPressed2();
	}
}
