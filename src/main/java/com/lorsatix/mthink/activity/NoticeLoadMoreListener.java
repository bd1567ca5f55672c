/*
 * Starts fetching the next page when the list asks for more, but only while the fragment allows
 * more loading and no request is running. The page number comes from how many notices are already
 * held. It returns true only when a request was started.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.recycler.parallax.LoadMoreListener;

class NoticeLoadMoreListener implements LoadMoreListener {

    final NoticeListFragment owner;

    NoticeLoadMoreListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLoadMore(RecyclerView recyclerView) {
        boolean result = false;
        if (owner.isMoreLoading()) {
            if (!owner.isHttpTaskRunning()) {
                owner.loadState.showLoading();
                int pageCount = 40;
                // Integer division gives the number of full pages held: 80 items gives 2, so page
                // 3 is requested; 85 items also gives 2 and requests page 3 again.
                int pageCurrent = owner.notices.size() / pageCount;
                if (AppLogger.DEBUG) {
                    AppLogger.error("NoticeListFragment", "onLoadMore - [REQ_CODE_NOTICE_MORE] ItemCount=" + owner.notices.size() + ", PageCount=" + pageCount + ", pageCurrent=" + pageCurrent);
                }
                // request code 2 loads the next page
                owner.httpTask = owner.requestNotices(2, pageCurrent + 1);
                result = true;
            }
        }
        return result;
    }
}
