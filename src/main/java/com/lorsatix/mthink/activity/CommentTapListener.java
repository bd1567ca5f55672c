/*
 * Deletes a comment when its delete button is tapped, first through the comment itself and then
 * from the fragment's list adapter.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.FeedComment;

class CommentTapListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	private final FeedComment comment;

	CommentTapListener(CommentListAdapter adapter, FeedComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}


	@Override
	public void onClick(View v) {
		// delete uploaded/failed chat message
		this.comment.delete2(this.adapter.fragment.activity);
		// Runs after delete2 returns, so the row leaves the list only once the comment's own
		// delete has finished.
		this.adapter.fragment.adapter.removeComment(this.comment);
	}

}
