/*
 * Button handler that only dismisses its dialog; the button index is ignored, so any button closes
 * it.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class DismissOnConfirmListener implements OnButtonClickListener {
  DismissOnConfirmListener() {
  }

  @Override
  public void onButtonClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
  }
}
