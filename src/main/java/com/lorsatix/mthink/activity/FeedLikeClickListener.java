/*
 * Toggles the like on one feed row before the server answers. The holder's like display is
 * switched first. Then a request is started and kept in the fragment's pendingTask, and
 * LikeCallback or UnlikeCallback switches the display back if the request fails. FeedListAdapter
 * creates one instance per bind, holding that row's Feed and holder.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.Feed;

/**
 * Handle like request once the user clicks on the 'Like' button.
 */
class FeedLikeClickListener implements View.OnClickListener {
    final FeedListAdapter adapter;
    private final Feed item;
    private final FeedViewHolder holder;

    FeedLikeClickListener(FeedListAdapter adapter,
            Feed item, FeedViewHolder holder_) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder_;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored unless the item has state 0 and the request held in pendingTask is no
        // longer running, so quick repeated taps cannot send overlapping requests.
        if ((item.state == 0)
                && (!AsyncTaskUtils.isTaskRunning(adapter.fragment.pendingTask))) {
            if (item.like) {
                // Unlike the feed item
                holder.onLikeRemoved(adapter.fragment.activity.getResources());
                adapter.fragment.pendingTask = ServerAPIs.requestSymptomDelete(adapter.fragment.activity,
                        0, adapter.fragment.currentUserId, item.feedId,
                        new UnlikeCallback(this, item, holder));
            } else {
                // Like the feed item
                holder.onLikeAdded(adapter.fragment.activity.getResources());
                adapter.fragment.pendingTask = ServerAPIs.requestSymptomList(adapter.fragment.activity,
                        0, adapter.fragment.currentUserId, item.feedId,
                        new LikeCallback(this, item, holder));
            }
        }
    }
}
