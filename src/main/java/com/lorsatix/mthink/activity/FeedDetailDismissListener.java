/*
 * Set on the load-failure dialog of FeedDetailResponseCallback: whenever that dialog closes, by
 * button or otherwise, the fragment's listener, if set, is told to close the fragment.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class FeedDetailDismissListener implements DialogInterface.OnDismissListener {
    final FeedDetailResponseCallback parent;

    FeedDetailDismissListener(FeedDetailResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (parent.fragment.listener != null) {
            parent.fragment.listener.onClose(parent.fragment);
        }
    }
}
