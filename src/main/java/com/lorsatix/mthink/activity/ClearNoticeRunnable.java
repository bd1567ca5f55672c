/*
 * When run, pops the top entry off the notice activity's navigator.
 */
package com.lorsatix.mthink.activity;

class ClearNoticeRunnable implements Runnable {

	final NoticeActivity activity;
	
	ClearNoticeRunnable(NoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.navigator.pop();
	}

}
