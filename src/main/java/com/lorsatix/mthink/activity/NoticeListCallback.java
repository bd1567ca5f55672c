/*
 * Lets the host react to a tapped notice, receiving the title text shown at that moment, and to
 * the list's title-left action.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent.Notice;

public interface NoticeListCallback {

    void onNoticeClicked(NoticeListFragment fragment, Notice noticeItem, String title);

    void onNoticeListAction(NoticeListFragment fragment);

}
