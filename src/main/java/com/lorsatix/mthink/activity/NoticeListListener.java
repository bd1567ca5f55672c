/*
 * Opens the notice detail screen when a notice is clicked, ignoring clicks where the notice or its
 * id is null. The list-action hook does nothing.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

class NoticeListListener
implements NoticeListCallback {
    final TTTalkMainActivity activity;

    NoticeListListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoticeListAction(NoticeListFragment noticeListFragment) {
    }

    @Override
    public void onNoticeClicked(NoticeListFragment noticeListFragment, TTTalkContent.Notice notice, String key) {
        if (notice != null && notice.noticeId != null) {
            NoticeDetailActivity.start(this.activity, notice.noticeId);
        }
    }
}
