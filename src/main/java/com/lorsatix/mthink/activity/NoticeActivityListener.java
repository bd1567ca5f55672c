/*
 * Connects the notice list fragment to NoticeActivity: the list action goes back, and tapping a
 * notice opens NoticeDetailActivity with the notice id and the sender's name as its title.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

class NoticeActivityListener implements NoticeListCallback {
	
	final NoticeActivity activity;
	
	NoticeActivityListener(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoticeListAction(NoticeListFragment fragment) {
		activity.onBackPressed();
	}

	@Override
	public void onNoticeClicked(NoticeListFragment fragment, 
			TTTalkContent.Notice notice, String senderName) {
		NoticeDetailActivity.startWithTitle(activity, 
				notice.noticeId, senderName);
	}

}
