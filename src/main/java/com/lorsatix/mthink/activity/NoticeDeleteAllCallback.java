/*
 * Handles the reply to a delete-all request made from ConfirmDeleteListener. A reply without a
 * server error empties the fragment's notice list in place and refreshes the adapter, with no
 * reload from the server. A server error or a failed request shows a message dialog. The progress
 * dialog passed in is dismissed before either path.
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

class NoticeDeleteAllCallback implements ResultCallback {

    final ConfirmDeleteListener owner;
    private final CustomDialog dialog;

    NoticeDeleteAllCallback(ConfirmDeleteListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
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
        dialog.dismiss();

        if (!result.hasError()) {
            // Clearing the list and notifying is enough, because NoticeListAdapter reads notices
            // directly for its count and bindings.
            owner.fragment.notices.clear();
            owner.fragment.adapter.notifyDataSetChanged();
        } else {
            MessageDialogBuilder.show(owner.fragment.activity, 0xff000000L, StringResourceIds.error_network_server_runtime, null).show();
        }

    }

    @Override
    public void onFailure(int requestCode, int type, ErrorResponse error) {
        dialog.dismiss();
        // An exception while showing the error, such as one from a null error, is logged, not
        // thrown.
        try {
            MessageDialogBuilder.show(owner.fragment.activity, 0xff000000L, error.message, null).show();
        } catch (Exception e) {
            AppLogger.debug("NoticeListFragment", "onHttpSendFailure - Exception=" + e.getMessage(), e);
        }
    }
}
