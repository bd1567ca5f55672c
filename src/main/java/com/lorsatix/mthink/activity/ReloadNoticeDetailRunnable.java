/*
 * When run, pops the top entry off the notice detail activity's navigator.
 */
package com.lorsatix.mthink.activity;

class ReloadNoticeDetailRunnable implements Runnable {
	
	final NoticeDetailActivity activity;
	
	ReloadNoticeDetailRunnable(NoticeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.navigator.pop();
	}

}
