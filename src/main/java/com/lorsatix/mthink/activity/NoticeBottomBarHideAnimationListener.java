/*
 * Follows the animation that hides the notice list's bottom bar. Finishing removes the bar from
 * the layout with GONE, while cancelling leaves it visible; both clear bottomBarHidden.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class NoticeBottomBarHideAnimationListener implements ViewPropertyAnimatorListener {

	final NoticeListFragment fragment;
	
	NoticeBottomBarHideAnimationListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationCancel(View view) {
		fragment.bottomBarHidden = false;
	}

	@Override
	public void onAnimationEnd(View view) {
		fragment.bottomBarHidden = false;
		fragment.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(View view) {
	}

}
