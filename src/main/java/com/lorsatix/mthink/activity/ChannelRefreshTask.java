/*
 * Runnable that, when run, pops the top entry off the given ChannelActivity's navigator.
 */
package com.lorsatix.mthink.activity;

class ChannelRefreshTask implements Runnable {
	final ChannelActivity activity;

	ChannelRefreshTask(ChannelActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.navigator.pop();
	}
}
