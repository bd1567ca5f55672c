/*
 * Agreement-button handler that leads to the login dialog. Without isFirstLaunch it shows a
 * message and stops. With it, the panel slides down by its measured height while fading to 0.1
 * alpha over 300 ms, and AgreementAnimationListener takes over at the end.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class AgreementClickListener implements View.OnClickListener
{
  final TTTalkMainSplash activity;
  private final ViewGroup group;

  AgreementClickListener(final TTTalkMainSplash paramTTTalkMainSplash, final ViewGroup paramViewGroup)
  {
    this.activity = paramTTTalkMainSplash;
    this.group = paramViewGroup;
  }

  public void onClick(View paramView)
  {
    if (!activity.isFirstLaunch)
    {
      MessageDialogBuilder.show(activity, 4278190080L, "필수항목 동의 후 서비스 이용이 가능합니다.", null).show();
      return;
    }
    ViewCompat.animate(activity.agreementView).translationY(activity.agreementView.getMeasuredHeight()).alpha(0.1F).setDuration(300L).setListener(new AgreementAnimationListener(this, this.group)).start();
  }
}
