/*
 * Closes the dialog and then finishes the CropImageActivity whichever button was pressed, since
 * buttonId is never read.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class CropDialogDismissListener implements OnButtonClickListener {
    final CropImageActivity activity;

    CropDialogDismissListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int buttonId) {
        dialog.dismiss();
        activity.finish();
    }

}
