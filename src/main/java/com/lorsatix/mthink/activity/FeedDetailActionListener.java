/*
 * Carries out actions requested by the feed detail fragment on behalf of its activity. Closing
 * presses back, and selecting a comment pushes a comment edit fragment that slides up from the
 * bottom. A long press starts FeedHashTagActivity with the comment id.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;

class FeedDetailActionListener implements FeedDetailCallback {

	final FeedDetailActivity activity;


	FeedDetailActionListener(FeedDetailActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClose(FeedDetailFragment fragment) {
		activity.onBackPressed();
	}


	@Override
	public void onCommentSelected(FeedDetailFragment fragment , String feedCommentId) {
		FeedDetailCommentEditFragment next = FeedDetailCommentEditFragment.newInstance(fragment.getGroupId(), feedCommentId);
		// The edit fragment's listener keeps this object and the originating detail fragment, so a
		// save can hand the saved comment to that fragment.
		next.setListener(new CommentEditListener(this, fragment));
		this.activity.fragmentStack.push(next, AnimRes.slide_from_bottom, AnimRes.hold);
	}

	@Override
	public void onCommentLongPress(FeedDetailFragment fragment , String feedCommentId) {
		FeedHashTagActivity.start(this.activity, feedCommentId);
	}
}
