/*
 * Handles the retry button on the notice error snack bar by posting NoticeRetryRunnable on the
 * snack bar view 200 ms later. A tap while a request is running does nothing.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

class NoticeRetrySnackBarListener implements SnackBarListener {

    final NoticeListRequestCallback callback;

    NoticeRetrySnackBarListener(NoticeListRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActionClick(SnackBar snackBar, int dismissType) {
        if (!callback.owner.isHttpTaskRunning()) {
            callback.owner.errorSnackBar.postDelayed(new NoticeRetryRunnable(this, snackBar), 200);

        }
    }
}
