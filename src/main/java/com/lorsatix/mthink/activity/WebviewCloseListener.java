/*
 * Click handler that closes the web view activity it was created for by finishing it.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

class WebviewCloseListener implements View.OnClickListener {

  final TTTalkWebview activity;

  WebviewCloseListener(TTTalkWebview paramWebView) {
    this.activity = paramWebView;
  }

  @Override
  public void onClick(View paramView) {
    this.activity.finish();
  }

}
