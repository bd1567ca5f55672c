/*
 * Runs when the slide-out animation started by AgreementClickListener ends. It removes the
 * agreement panel and hides the loading, progress and bottom views, then creates the login dialog,
 * stores it on the activity, wires its cancel and dismiss listeners and shows it.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.ui.dialog.LoginDialog;

class AgreementAnimationListener implements ViewPropertyAnimatorListener {
  final AgreementClickListener listener;
  private final ViewGroup group;

  AgreementAnimationListener(final AgreementClickListener paramAgreementClickListener, final ViewGroup paramViewGroup) {
    this.listener = paramAgreementClickListener;
    this.group = paramViewGroup;
  }

  public void onAnimationCancel(View paramView) {
    return;
  }

  public void onAnimationEnd(View paramView) {

    this.group.removeView(listener.activity.agreementView);
    listener.activity.loadingView.setVisibility(8);
    listener.activity.loginProgressView.setVisibility(4);
    listener.activity.loginBottomView.setVisibility(8);
    // Kept in activity.loginDialog so that ResetTokenConfirmListener can dismiss it later.
    listener.activity.loginDialog = LoginDialog.create(listener.activity, listener.activity.loginDialogCallback);
    // 32 is WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, so touches outside the dialog pass to
    // the windows behind it.
    listener.activity.loginDialog.getWindow().setFlags(32, 32);
    listener.activity.loginDialog.setOnCancelListener(listener.activity.dialogCancelListener);
    listener.activity.loginDialog.setOnDismissListener(listener.activity.dialogDismissListener);
    listener.activity.loginDialog.show();
  }

  public void onAnimationStart(View paramView) {
    return;
  }
}
