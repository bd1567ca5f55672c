/*
 * Pops the top fragment from the poll detail activity's fragment host when run.
 */
package com.lorsatix.mthink.activity;

class PollDetailRefreshRunnable implements Runnable {
	final PollDetailActivity activity;

	PollDetailRefreshRunnable(PollDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fragmentHost.pop();
	}
}
