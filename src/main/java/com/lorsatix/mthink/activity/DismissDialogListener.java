/*
 * Dialog button handler that dismisses the dialog whichever button was pressed; the button index
 * is ignored.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class DismissDialogListener implements com.lorsatix.mthink.ui.dialog.OnButtonClickListener {
  DismissDialogListener() {
  }

  @Override
  public void onButtonClick(DialogInterface paramDialogInterface, int paramInt) {
     paramDialogInterface.dismiss();
  }
}
