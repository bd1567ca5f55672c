/*
 * Handles the reply to a notice-delete request. The body is parsed as a StatusResponse. Without a
 * server error, the fragment drops the deleted notice locally and posts an unread-count change,
 * with no reload from the server. A server error or a failed request shows a message dialog
 * instead. In both onSuccess and onFailure the progress dialog from DeleteNoticeConfirmListener is
 * dismissed first.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class DeleteNoticeResultCallback implements ResultCallback {

    final DeleteNoticeConfirmListener owner;
    private final CustomDialog progressDialog;
    /**
     * The same id the request was sent for, kept so onSuccess can remove it from the list without
     * a reload.
     */
    private final String noticeId;

    DeleteNoticeResultCallback(DeleteNoticeConfirmListener owner, CustomDialog progressDialog, String noticeId) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.noticeId = noticeId;
    }

    @Override
    public void onStart(int requestCode, String statusMessage) {

    }

    @Override
    public ServerResponse parseText(int requestCode, String status, String text) {
        return ServerResponse.parse(StatusResponse.class, text);
    }

    @Override
    public void onSuccess(int requestCode, String statusMessage, ServerResponse result) {
        progressDialog.dismiss();

        if (!result.hasError()) {
            owner.fragment.deleteSelected(noticeId);
            // Posted after the local removal, so listeners see the list already updated.
            owner.fragment.noticeManager.postUnreadNoticeCountChanged();

        } else {

            MessageDialogBuilder.show(owner.fragment.activity, 0xff000000L, StringResourceIds.error_network_server_runtime, null).show();


        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, ErrorResponse error) {
        progressDialog.dismiss();
        // Any exception while building or showing the error dialog, including one from a null
        // error, is logged rather than thrown.
        try {
            MessageDialogBuilder.show(owner.fragment.activity, 0xff000000L, error.message, null).show();
        } catch (Exception e) {
            AppLogger.debug("NoticeListFragment", "onHttpSendFailure - Exception=" + e.getMessage(), e);
        }
    }
}
