/*
 * Loads an older page of chat messages when the list asks for more, redraws the list and selects
 * the position that loadOlderMessages returns.
 */
package com.lorsatix.mthink.activity;

import android.widget.ListView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.ChattLoadMoreCallback;

class ChattLoadMoreListener implements ChattLoadMoreCallback {

    final ChattActivity activity;

    ChattLoadMoreListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(ListView listView) {
        if (AppLogger.enabled) {
            AppLogger.debug("ChattActivity", "onLoadMore - mTotalRecordCount=" + activity.totalRecordCount
                    + ", mChattItems.size=" + activity.messages.size());
        }
        // More is loaded only when the total exceeds 200 and not all messages are in memory; the
        // page is size / 200 + 1, so 200 loaded gives page 2 and 350 also gives page 2.
        if (activity.totalRecordCount > 200
                && activity.totalRecordCount > activity.messages.size()) {
            int position = activity.dataSet.loadOlderMessages(activity.messages, activity.room.topic,
                    (activity.messages.size() / 200 + 1), activity.totalRecordCount);
            activity.listAdapter.notifyDataSetChanged();
            activity.listView.setSelection(position);
        }
        // onLoadMoreComplete runs on every call, even when nothing was loaded, so the list's
        // load-more state always ends.
        activity.listView.onLoadMoreComplete();
    }
}
