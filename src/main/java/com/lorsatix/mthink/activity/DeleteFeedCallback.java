/*
 * Completes a feed delete request started from the detail screen's menu. parseText parses a
 * StatusResponse and, if it has no error, deletes the feed locally; onSuccess dismisses the
 * progress dialog and either posts the feed's removal and closes the fragment or shows a server
 * error dialog. The fragment is reached through the confirm listener, menu listener and click
 * listener chain.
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

class DeleteFeedCallback implements ResultCallback {

    final FeedDetailDeleteConfirmListener confirmListener;
    /**
     * The progress dialog shown when the request started; both onSuccess and onFailure dismiss it
     * first.
     */
    private final CustomDialog progressDialog;

    DeleteFeedCallback(FeedDetailDeleteConfirmListener feedDetailDeleteConfirmListener, CustomDialog customDialog) {
        this.confirmListener = feedDetailDeleteConfirmListener;
        this.progressDialog = customDialog;
    }

    @Override
    public void onStart(int i, String s) {
        // Not Implemented
    }

    @Override
    public ServerResponse parseText(int i, String sts, String body) {
        ServerResponse statusResponse = ServerResponse.parse(StatusResponse.class, body);
        // The local delete happens during parsing, before onSuccess runs its UI steps.
        if (!statusResponse.hasError()) {
            this.confirmListener.menuListener.parentListener.fragment.feed.delete2(this.confirmListener.menuListener.parentListener.fragment.activity);
        }
        return statusResponse;
    }

    @Override
    public void onSuccess(int i, String s, ServerResponse httpResponse) {
        this.progressDialog.dismiss();
        // A response reaching onSuccess can still carry an error, which is reported as a server
        // runtime error.
        if (!httpResponse.hasError()) {
            this.confirmListener.menuListener.parentListener.fragment.sessionManager.postMessageRemoved(this.confirmListener.menuListener.parentListener.fragment.feed);
            if (this.confirmListener.menuListener.parentListener.fragment.listener != null) {
                this.confirmListener.menuListener.parentListener.fragment.listener.onClose(this.confirmListener.menuListener.parentListener.fragment);
            }
            return;
        }
        MessageDialogBuilder.show(this.confirmListener.menuListener.parentListener.fragment.activity, 4278190080L, StringResourceIds.error_network_server_runtime, null).show();
    }

    @Override
    public void onFailure(int i, int i2, ErrorResponse errorResponse) {
        this.progressDialog.dismiss();
        // Any exception from building or showing the dialog is logged at debug level instead of
        // propagating.
        try {
            MessageDialogBuilder.show(this.confirmListener.menuListener.parentListener.fragment.activity, 4278190080L, errorResponse.message, null).show();
        } catch (Exception e) {
            AppLogger.debug("FeedDetailFragment", "onHttpSendFailure - Exception=" + e.getMessage(), e);
        }
    }
}
