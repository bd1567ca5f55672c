/*
 * Sets the fragment's progressDialog to null once it is dismissed, so the result callbacks do not
 * dismiss it again.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

/**
 * OnDismissListener
 */
class PollListDismissListener implements DialogInterface.OnDismissListener {
    final PollListFragment fragment;

    PollListDismissListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        fragment.progressDialog = null;
    }
}
