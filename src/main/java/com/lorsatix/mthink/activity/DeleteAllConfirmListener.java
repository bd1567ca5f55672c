/*
 * On the positive button, shows a non-cancelable progress dialog and sends a read-all request for
 * the fragment's noticeCategory; DeleteAllResultCallback later dismisses that dialog. Any other
 * button only closes the confirm dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

/**
 * Confirm-dialog handler for reading all notices in the fragment's current category (confirmReadAll).
 */
class DeleteAllConfirmListener implements OnButtonClickListener {

    final NoticeListFragment fragment;

    DeleteAllConfirmListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            CustomDialog progressDialog = ProgressDialogBuilder.show(fragment.activity);
            // Not cancelable, so the spinner stays up until the result callback dismisses it on
            // success or failure.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The callback is given this listener to reach the fragment, and the progress dialog
            // to close.
            ServerAPIs.requestNoticeReadAll(fragment.activity, 0, fragment.noticeCategory, new DeleteAllResultCallback(this, progressDialog));

        }
    }
}
