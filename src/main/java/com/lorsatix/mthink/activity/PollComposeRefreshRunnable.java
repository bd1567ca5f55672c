/*
 * Removes the top pane from the compose activity's pane manager when run.
 */
package com.lorsatix.mthink.activity;

class PollComposeRefreshRunnable implements Runnable {
	final PollComposeActivity activity;

	PollComposeRefreshRunnable(PollComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.paneManager.removeTopDefault();
	}
}
