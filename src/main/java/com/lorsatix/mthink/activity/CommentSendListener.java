/*
 * Resends a comment when its retry button is tapped, by passing a FeedImageDraft built from the
 * comment to the fragment's comment manager.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.http.FeedImageDraft;
import com.lorsatix.mthink.store.FeedComment;

class CommentSendListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	private final FeedComment comment;
	private final CommentViewHolder holder;

	CommentSendListener(CommentListAdapter adapter, FeedComment comment, CommentViewHolder holder) {
		this.adapter = adapter;
		this.comment = comment;
		this.holder = holder;
	}


	@Override
	public void onClick(View v) {
		// The send runs only when the manager returns null for this comment's rowId; otherwise the
		// tap is ignored. Both buttons are disabled before the send starts.
		if ( this.adapter.fragment.commentManager.getComment(comment.rowId) == null ) {
			this.holder.deleteButton.setEnabled(false);
			this.holder.retryButton.setEnabled(false);
			this.adapter.fragment.commentManager.sendComment(this.adapter.fragment.activity, new FeedImageDraft(this.comment));
		}
	}

}
