/*
 * Callbacks the feed detail fragment raises to its host: closing, and selecting or long-pressing a
 * comment by id.
 */
package com.lorsatix.mthink.activity;

public interface FeedDetailCallback {

    void onClose(FeedDetailFragment feedDetailFragment);

    void onCommentSelected(FeedDetailFragment feedDetailFragment, String commentId);

    void onCommentLongPress(FeedDetailFragment feedDetailFragment, String commentId);
}
