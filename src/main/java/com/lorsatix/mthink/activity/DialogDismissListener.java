/*
 * Button listener for the load-failure dialog of FeedDetailResponseCallback: every button only
 * dismisses the dialog, leaving any further reaction to the dialog's dismiss listener.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class DialogDismissListener implements OnButtonClickListener {
    final FeedDetailResponseCallback parent;

    DialogDismissListener(FeedDetailResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
