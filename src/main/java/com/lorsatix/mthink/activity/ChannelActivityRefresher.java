/*
 * Wraps the activity's onBackPressed2 call in a Runnable, so it can run wherever a Runnable is
 * accepted.
 */
package com.lorsatix.mthink.activity;

class ChannelActivityRefresher implements Runnable {
	final ChannelActivity activity;

	ChannelActivityRefresher(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onBackPressed2();
	}
}
