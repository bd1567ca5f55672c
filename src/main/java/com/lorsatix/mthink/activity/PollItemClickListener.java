/*
 * Passes a tap on a poll list row to the fragment's listener, using the poll that PollListAdapter
 * stored on the row's view holder during binding.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

class PollItemClickListener implements ParallaxItemListener {
    final PollListFragment fragment;

    PollItemClickListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        final TTTalkContent.Poll poll = ((PollItemViewHolder) viewHolder).poll;
        // A row whose poll or pollId is null is logged as an error and not forwarded.
        if (poll == null
                || poll.pollId == null) {
            AppLogger.error("PollListFragment", "onItemClick - PollItem is NULL");
        } else {
            // When no listener is set, the tap is ignored.
            if (fragment.listener != null) {
                fragment.listener.onPollSelected(fragment,
                        fragment.groupId, poll);
            }
        }
    }

}
