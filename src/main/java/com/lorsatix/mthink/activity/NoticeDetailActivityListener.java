/*
 * Both close events end the notice detail screen by going back in NoticeDetailActivity, whichever
 * overload fires.
 */
package com.lorsatix.mthink.activity;

class NoticeDetailActivityListener implements NoticeDetailListener {
	
	final NoticeDetailActivity activity;
	
	NoticeDetailActivityListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClose(NoticeDetailFragment fragment) {
		activity.onBackPressed();
	}

	@Override
	public void onClose(String noticeId) {
		activity.onBackPressed();
	}
	
}
