/*
 * Adds comments that arrive as push notifications to the open feed detail list. Only notifications
 * of type 3 carrying a comment for this feed that is not already listed are added; the list then
 * follows to the bottom if it was already there, or else shows the new-comment button with the
 * comment's text.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.NotificationItem;

class CommentMessageListener implements MessageStatusListener {
    final FeedDetailFragment fragment;

    CommentMessageListener(FeedDetailFragment feedDetailFragment) {
        this.fragment = feedDetailFragment;
    }

    @Override
    public void onStatusReceived(NotificationItem item) {
        if (item.type == 3) {
            // Bottom position is read before adding, since the new row would otherwise make the
            // list seem scrolled up.
            boolean atBottom = this.fragment.adapter.isAtBottom();
            FeedComment comment = (FeedComment) item.content;
            if (comment != null && this.fragment.feedId.equals(comment.feedId) && fragment.findCommentByKey(comment.commentId) == null) {
                this.fragment.adapter.addComment(comment);
                if (atBottom) {
                    int position = fragment.adapter.getItemCount() - 1;
                    this.fragment.layoutManager.scrollToPosition(position);
                } else {
                    if (this.fragment.newCommentButton.getVisibility() != View.VISIBLE) {
                        this.fragment.newCommentButton.setVisibility(View.VISIBLE);
                    }
                    this.fragment.newCommentButton.setText(comment.content);
                }
                // The feed's comment count is taken from the list size after the addition.
                this.fragment.feed.comments = this.fragment.comments.size();
                this.fragment.showCommentCount(this.fragment.feed.comments);
            }
        }
    }
}
