/*
 * Finishes hiding the comment edit screen's attached image: the layout is set to GONE only when
 * the animation ends, so it stays visible while the animation runs.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.animation.Animation;

class HideImageAnimationListener implements Animation.AnimationListener {

	final FeedDetailCommentEditFragment fragment;

	HideImageAnimationListener(FeedDetailCommentEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		this.fragment.attachedImageLayout.setVisibility(View.GONE);
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
