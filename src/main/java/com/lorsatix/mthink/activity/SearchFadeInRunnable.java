package com.lorsatix.mthink.activity;

import android.view.animation.AlphaAnimation;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Runnable to start animation.
 *	</ul>
 */
class SearchFadeInRunnable implements Runnable {
	
	/**
	 * Parent activity.
	 */
	final SearchActivity activity;

	/**
	 * Create a SearchFadeInRunnable instance.<br>
	 * @param activity the parent activity.
	 */
	SearchFadeInRunnable(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		// Fades the pager from transparent to opaque over 400 ms. Fill-after keeps it opaque once
		// the animation ends.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(400L);
		animation.setStartOffset(0L);
		animation.setFillAfter(true);
		activity.pager.setAnimation(animation);
	}
}
