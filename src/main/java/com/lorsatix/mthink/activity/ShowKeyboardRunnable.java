/*
 * Shows the soft keyboard for the comment edit screen's input field when run, using the fragment's
 * activity.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.filter.InputUtil;

class ShowKeyboardRunnable implements Runnable {

	final FeedDetailCommentEditFragment fragment;


	ShowKeyboardRunnable(FeedDetailCommentEditFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void run() {
		InputUtil.showKeyboard(this.fragment.activity, this.fragment.commentInput, null);
	}

}
