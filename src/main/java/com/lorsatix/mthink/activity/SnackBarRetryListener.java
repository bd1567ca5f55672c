/*
 * Retries loading comments from the error snackbar. It does nothing while a request is already
 * running; otherwise it shows a progress dialog stored as the fragment's menuDialog, which
 * CommentListCallback dismisses on the result, and starts the request 200 ms later through
 * StartRequestRunnable.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

class SnackBarRetryListener implements SnackBarListener {

    final CommentListCallback parentCallback;

    SnackBarRetryListener(CommentListCallback commentListCallback) {
        this.parentCallback = commentListCallback;
    }

    @Override
    public void onActionClick(SnackBar snackBar, int i) {
        if (!this.parentCallback.fragment.isHttpTaskRunning()) {
            this.parentCallback.fragment.menuDialog = ProgressDialogBuilder.show(this.parentCallback.fragment.activity);
            this.parentCallback.fragment.menuDialog.setOnDismissListener(new FeedDetailRetryProgressDismissListener(this));
            this.parentCallback.fragment.menuDialog.show();
            this.parentCallback.fragment.snackBar.postDelayed(new StartRequestRunnable(this), 200L);
        }
    }
}
