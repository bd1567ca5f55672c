/*
 * Click handler that dismisses the given CustomDialog; CustomDialog attaches it to the second
 * button of the barcode dialog.
 */
package com.lorsatix.mthink.ui.dialog;

import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener {

    final CustomDialog dialog;

    DialogDismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
