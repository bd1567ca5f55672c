/*
 * Follows the animation that shows the notice list's bottom bar. The bar becomes VISIBLE as the
 * animation starts so it can be seen, and ending or cancelling clears bottomBarHidden.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class ShowAnimationListener implements ViewPropertyAnimatorListener {

	final NoticeListFragment fragment;
	
	ShowAnimationListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationCancel(View view) {
		fragment.bottomBarHidden = false;
	}

	@Override
	public void onAnimationEnd(View view) {
		fragment.bottomBarHidden = false;
	}

	@Override
	public void onAnimationStart(View view) {
		fragment.bottomBar.setVisibility(View.VISIBLE);
	}

}
