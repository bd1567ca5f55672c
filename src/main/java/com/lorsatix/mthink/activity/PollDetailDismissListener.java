/*
 * Clears the fragment's loadingDialog reference once that dialog is dismissed, so later null
 * checks know nothing is showing.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

/**
 * OnDismissListener
 */
class PollDetailDismissListener implements DialogInterface.OnDismissListener {
    final PollDetailFragment fragment;

    PollDetailDismissListener(final PollDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        fragment.loadingDialog = null;
    }
}
