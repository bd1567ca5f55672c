/*
 * Finishes the agreement step once the agreement panel's slide-out animation ends. It removes the
 * panel, hides the loading, progress and bottom views, then sends a site-agreement request with
 * request code 3, reusing the user id stored on the activity.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.http.ServerAPIs;

class AgreeAnimationListener implements ViewPropertyAnimatorListener {
  final AgreeClickListener listener;
  private final ViewGroup group;

  AgreeAnimationListener(final AgreeClickListener paramAgreeClickListener, final ViewGroup paramViewGroup) {
    this.listener = paramAgreeClickListener;
    this.group = paramViewGroup;
  }

  @Override
  public void onAnimationCancel(final View paramView) {
    return;
  }

  @Override
  public void onAnimationEnd(final View paramView) {
    // Reached only through AgreeClickListener, and the group is the root layout that LoginCallback
    // added the panel to, so the panel is removed from its real parent.
    group.removeView(listener.callback.activity.agreementView);
    // 8 is View.GONE and 4 is View.INVISIBLE, so the progress view keeps its layout space while
    // the other two collapse.
    listener.callback.activity.loadingView.setVisibility(8);
    listener.callback.activity.loginProgressView.setVisibility(4);
    listener.callback.activity.loginBottomView.setVisibility(8);
    listener.callback.activity.showLoginProgress(false);
    ServerAPIs.siteAgreeAuth(listener.callback.activity, 3, listener.callback.activity.dialogTitle, listener.callback.activity.registerCallback);
  }

  @Override
  public void onAnimationStart(final View paramView) {
    return;
  }
}
