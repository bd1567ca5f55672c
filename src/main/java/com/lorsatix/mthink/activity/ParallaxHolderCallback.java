/*
 * When a comment row is tapped, inserts a tag for that comment's sender, by sender id and name,
 * into the fragment's comment input.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

class ParallaxHolderCallback implements ParallaxItemListener {
    final FeedDetailFragment fragment;

    ParallaxHolderCallback(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            // The holder is assumed to be a CommentViewHolder; a holder without a comment is
            // ignored.
            FeedComment item = ((CommentViewHolder)holder).comment;

            if (item != null && item instanceof FeedComment) {
                FeedComment comment = (FeedComment)item;
                fragment.commentInput.insertTag(comment.senderId, comment.regUserName);
            }
        }
    }
}
