/*
 * Supplies the rows of the poll list. The item count is the size of the fragment's polls list, new
 * rows are inflated from the poll item layout, and binding fills a PollItemViewHolder from the
 * poll at that position. The status text depends on pollType. A remaining time, computed from the
 * poll's endTime and the fragment's startTime, is shown only for types other than 1, 3, 4 and 5.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

class PollListAdapter implements ParallaxItemAdapter {
    final PollListFragment fragment;

    PollListAdapter(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        final PollItemViewHolder itemHolder = (PollItemViewHolder) holder;

        final TTTalkContent.Poll poll = (TTTalkContent.Poll) fragment.polls.get(i);
        // PollItemClickListener reads this field to find the poll a tapped row shows, so the field
        // is set again on every bind of a reused holder.
        itemHolder.poll = poll; // Save value ...

        if (AppLogger.DEBUG) {
            AppLogger.debug("PollListFragment",
                    "onBindViewHolder - endDateTime=" + poll.endTime
                            + ", TIMESTAMP_NOW=" + fragment.startTime
                            + ", left=" + (poll.endTime - fragment.startTime));
        }

        // Update values ...
        itemHolder.name.setText(poll.ownerName);
        itemHolder.title.setText(poll.pollTitle);
        itemHolder.content.setText(poll.description);

        // Show anonymous icon ...
        if (poll.anonymous) {
            itemHolder.state.setVisibility(View.VISIBLE);
        } else {
            itemHolder.state.setVisibility(View.GONE);
        }

        // Types 4 and 5 show the stopped label, type 3 the complete label and type 1 the
        // vote-pending label. For any other type, for example type 0 with endTime 5000 and
        // startTime 2000, the formatter receives 3000.
        if (poll.pollType == 4
                || poll.pollType == 5) {
            itemHolder.dateTime.setText(StringResourceIds.poll_stopped);
        } else if (poll.pollType == 3) {
            itemHolder.dateTime.setText(StringResourceIds.poll_complete);
        } else if (poll.pollType == 1) {
            itemHolder.dateTime.setText(StringResourceIds.poll_vote_pending);
        } else {
            String millis = TextFormatter.formatRemainingTime(fragment.activity,
                    (poll.endTime - fragment.startTime));
            itemHolder.dateTime.setText(millis);
        }

        // The photo URL is built by passing poll.createdAt through ServerAPIs.absoluteUrl, and the
        // image is loaded with the fragment's requestManager.
        ImageLoader.loadImage(fragment.requestManager,
                ServerAPIs.absoluteUrl(poll.createdAt), itemHolder.photo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        final View view = fragment.inflater.inflate(Layout2.item_list_poll, null);
        return new PollItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fragment.polls.size();
    }

}
