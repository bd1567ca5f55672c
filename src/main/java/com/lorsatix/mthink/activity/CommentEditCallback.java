/*
 * Callback contract reporting whether a comment edit fragment finished by saving a comment or by
 * cancelling it.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.FeedComment;

public interface CommentEditCallback {
	void onSaved(FeedDetailCommentEditFragment fragment, FeedComment comment);
	void onCancel(FeedDetailCommentEditFragment fragment);
}
