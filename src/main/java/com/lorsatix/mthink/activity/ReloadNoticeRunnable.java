/*
 * When run, calls the notice activity's onBackPressed2.
 */
package com.lorsatix.mthink.activity;

class ReloadNoticeRunnable implements Runnable {

	final NoticeActivity activity;
	
	ReloadNoticeRunnable(NoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.onBackPressed2();
	}

}
