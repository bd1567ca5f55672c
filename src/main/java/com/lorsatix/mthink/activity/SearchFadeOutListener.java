/*
 * Ends the search activity when its fade-out animation finishes. The pager is hidden, the activity
 * is finished, and the exit uses the hold and slide_to_top animations.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lorsatix.mthink.AnimRes;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Animation listener to exit activity.
 *	</ul>
 */
class SearchFadeOutListener implements Animation.AnimationListener {

	/**
	 * Parent activity.
	 */
	final SearchActivity activity;
	
	/**
	 * Create a SearchFadeOutListener instance.<br>
	 */
	SearchFadeOutListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.pager.setVisibility(View.INVISIBLE);
		// overridePendingTransition is called right after finish so these animations apply to this
		// exit.
		activity.finish();
		activity.overridePendingTransition(AnimRes.hold, AnimRes.slide_to_top);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
