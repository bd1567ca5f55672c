/*
 * Bridges the comment edit screen back to the feed detail screen. Both outcomes pop the edit
 * screen through the activity's back handling, and a save also hands the updated comment to the
 * detail fragment.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.FeedComment;

class CommentEditListener implements CommentEditCallback {

	final FeedDetailActionListener actionListener;
	private final FeedDetailFragment fragment;

	CommentEditListener(FeedDetailActionListener actionListener, FeedDetailFragment fragment) {
		this.actionListener = actionListener;
		this.fragment = fragment;
	}


	@Override
	public void onSaved(FeedDetailCommentEditFragment fragment, FeedComment comment) {
		this.actionListener.activity.onBackPressed();

		// Runs after onBackPressed, so the detail fragment is updated once the edit screen has
		// been dismissed.
		this.fragment.updateComment(comment);
	}


	@Override
	public void onCancel(FeedDetailCommentEditFragment fragment) {
		this.actionListener.activity.onBackPressed();
	}

}
