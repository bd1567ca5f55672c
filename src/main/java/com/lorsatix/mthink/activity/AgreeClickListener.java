/*
 * Handles the agree button on the agreement panel built in LoginCallback. Unless the activity's
 * isFirstLaunch flag is set, it only shows a message dialog. Otherwise it starts the slide-out
 * animation, and AgreeAnimationListener handles its end.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class AgreeClickListener implements View.OnClickListener
{
  final LoginCallback callback;
  private final ViewGroup group;

  AgreeClickListener(final LoginCallback paramLoginCallback, final ViewGroup localView)
  {
    this.callback = paramLoginCallback;
    this.group = localView;
  }

  public void onClick(View paramView)
  {
    if (!callback.activity.isFirstLaunch)
    {
      MessageDialogBuilder.show(callback.activity, 4278190080L, "필수항목 동의 후 서비스 이용이 가능합니다.", null).show();
      return;
    }
    // The panel moves down by its own measured height while fading to 0.1 alpha over 300 ms; a 600
    // px panel ends 600 px below its start.
    ViewCompat.animate(callback.activity.agreementView)
            .translationY(callback.activity.agreementView.getMeasuredHeight())
            .alpha(0.1F)
            .setDuration(300L)
            .setListener(new AgreeAnimationListener(this, group))
            .start();
  }
}
