/*
 * On the positive button, opens a non-cancelable progress dialog and sends a delete request for
 * noticeId; DeleteNoticeResultCallback dismisses the dialog and updates the list. Other buttons
 * only close the confirm dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class DeleteNoticeConfirmListener implements OnButtonClickListener {

    /**
     * Passed unchanged to both the delete request and the result callback, which removes it from
     * the list on success.
     */
    private final String noticeId;
    final NoticeListFragment fragment;

    DeleteNoticeConfirmListener(NoticeListFragment fragment, String noticeId) {
        this.fragment = fragment;
        this.noticeId = noticeId;

    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (which == DialogInterface.BUTTON_POSITIVE) {
            CustomDialog progressDialog = ProgressDialogBuilder.show(fragment.activity);
            progressDialog.setCancelable(false);
            progressDialog.show();

            ServerAPIs.requestNoticeDelete(fragment.activity, 0, noticeId, new DeleteNoticeResultCallback(this, progressDialog, this.noticeId));

        }
    }
}
