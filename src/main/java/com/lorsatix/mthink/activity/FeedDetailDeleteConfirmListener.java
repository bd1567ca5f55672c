/*
 * Handles the answer to the delete question for a feed: on the positive button it shows a progress
 * dialog and sends the delete request with request code 0, the user id and the feed id;
 * DeleteFeedCallback dismisses that dialog when the request ends.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class FeedDetailDeleteConfirmListener implements OnButtonClickListener {

    final FeedMenuItemListener menuListener;

    FeedDetailDeleteConfirmListener(FeedMenuItemListener feedMenuItemListener) {
        this.menuListener = feedMenuItemListener;
    }

    @Override
    public void onButtonClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (i == DialogInterface.BUTTON_POSITIVE) {
            CustomDialog progressDialog = ProgressDialogBuilder.show(this.menuListener.parentListener.fragment.activity);
            // Not cancelable, so the dialog cannot be dismissed by the user while the request
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ServerAPIs.requestFeedDelete(this.menuListener.parentListener.fragment.activity, 0, this.menuListener.parentListener.fragment.userId, this.menuListener.parentListener.fragment.feedId,
                    new DeleteFeedCallback(this, progressDialog));
        }
    }
}
