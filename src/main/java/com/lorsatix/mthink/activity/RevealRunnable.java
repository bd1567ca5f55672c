/*
 * Makes the detail fragment's dragger view visible when run.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

class RevealRunnable implements Runnable {

	final FeedDetailFragment fragment;


	RevealRunnable(FeedDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void run() {
		fragment.dragger.setVisibility(View.VISIBLE);
	}
}
