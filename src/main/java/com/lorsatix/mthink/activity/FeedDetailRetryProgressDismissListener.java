/*
 * Clears the fragment's menuDialog when the retry progress dialog is dismissed, so later null
 * checks on menuDialog do not find a dialog that is already gone.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class FeedDetailRetryProgressDismissListener implements DialogInterface.OnDismissListener {

    final SnackBarRetryListener parentListener;

    FeedDetailRetryProgressDismissListener(SnackBarRetryListener retryListener) {
        this.parentListener = retryListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.parentListener.parentCallback.fragment.menuDialog = null;
    }
}
