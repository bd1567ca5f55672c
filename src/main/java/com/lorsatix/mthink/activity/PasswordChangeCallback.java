/*
 * Receives the result of the password-change request sent by PasswordChangeClickListener and
 * parses the body as a StatusResponse. onSuccess always dismisses the progress dialog first. If
 * the reply is neither an error nor a failed state, it calls the fragment listener's
 * onBackClicked. An error or unsuccessful reply only closes the dialog and shows no message.
 * onFailure closes the dialog and shows the error message from the server.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class PasswordChangeCallback implements ResultCallback {
    final PasswordChangeClickListener parent;

    private final CustomDialog mProgressDialog;

    PasswordChangeCallback(PasswordChangeClickListener passwordChangeClickListener, CustomDialog progressDialog) {
        this.parent = passwordChangeClickListener;
        this.mProgressDialog = progressDialog;
    }

    @Override
    public void onStart(int transactionId, String requestId) {

    }

    @Override
    public ServerResponse parseText(int transactionId, String requestId, String text) {
        return ServerResponse.parseResponse(
                StatusResponse.class, text);
    }

    @Override
    public void onSuccess(int transactionId, String requestId, ServerResponse response) {
        this.mProgressDialog.dismiss();
        try {
            // The cast relies on parseText having produced a StatusResponse. Any exception here, a
            // ClassCastException included, is caught and only logged.
            StatusResponse response2 = (StatusResponse) response;

            if (!response2.isError()) {
                if (response2.isSuccess()) {
                    if (this.parent.fragment.listener != null) {
                        this.parent.fragment.listener.onBackClicked(this.parent.fragment);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.debug(SettingsPasswordFragment.TAG, "onHttpSendSuccess - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(int transactionId, int statusCode, ErrorResponse error) {
        this.mProgressDialog.dismiss();
        try {
            // The message from ErrorResponse is shown as is. If showing it throws, the exception
            // is logged at error level and nothing else happens.
            MessageDialogBuilder.show(this.parent.fragment.activity, 4278190080L, error.message, null).show();
        } catch (Exception e) {
            AppLogger.error(SettingsPasswordFragment.TAG, "onHttpSendSuccess - [requestUserPasswordChangePost] Exception=" + e);
        }
    }
}
