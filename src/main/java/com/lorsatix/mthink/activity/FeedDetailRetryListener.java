/*
 * Button listener for the server-error dialog of FeedDetailResponseCallback.onSuccess: any button
 * dismisses the dialog and then asks the fragment's listener, if set, to close the fragment; no
 * request is sent again from here.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class FeedDetailRetryListener implements OnButtonClickListener {
    final FeedDetailResponseCallback parent;

    FeedDetailRetryListener(FeedDetailResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int button) {
        dialog.dismiss();

        if (parent.fragment.listener != null) {
            parent.fragment.listener.onClose(parent.fragment);
        }
    }
}
