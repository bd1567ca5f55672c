/*
 * Applies the outcome of deleting the poll shown in a PollDetailFragment, reaching the fragment
 * through the menu listener's click listener. The loading dialog opens in onStart and is dismissed
 * by either outcome. A successful StatusResponse removes the poll through resourceHelper. Any
 * other reply shows an invalid-response dialog, and a failed request shows the server's message.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * ResultCallback
 */
class PollDeleteListener implements ResultCallback {
    final PollDetailMenuListener owner;

    PollDeleteListener(final PollDetailMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(final int reqCode, String tag) {
        this.owner.clickListener.fragment.showLoading();
    }

    @Override
    public ServerResponse parseText(final int reqCode, final String tag, final String content) {
        return ServerResponse.parse(StatusResponse.class, content);
    }

    @Override
    public void onSuccess(final int reqCode, final String tag, final ServerResponse response) {
        // PollDetailDismissListener sets loadingDialog to null once it closes, so this check skips
        // a dialog that is already gone.
        if (owner.clickListener.fragment.loadingDialog != null) {
            owner.clickListener.fragment.loadingDialog.dismiss();
        }

        try {
            // The cast holds because parseText builds a StatusResponse, and both hasError and
            // isSuccess must pass before the poll counts as deleted.
            final StatusResponse statusResponse = (StatusResponse) response;
            if (!statusResponse.hasError() && statusResponse.isSuccess()) {
                owner.clickListener.fragment.resourceHelper.postPollRemoved(owner.clickListener.fragment.poll);

                // After removal the listener, if any, is notified through onPollDetailBack with
                // this fragment.
                if (owner.clickListener.fragment.toPopupPollListener != null) {
                    owner.clickListener.fragment.toPopupPollListener.onPollDetailBack(owner.clickListener.fragment);
                }
            } else {
                MessageDialogBuilder.show(owner.clickListener.fragment.activity,
                        4278190080L,
                        StringResourceIds.error_network_invalid_reponse, null).show();
            }
        } catch (final Exception ex) {
            AppLogger.debug("PollDetailFragment",
                    "onHttpSendSuccess - [Delete Poll] Exception=" + ex.getMessage(), ex);
        }
    }

    @Override
    public void onFailure(final int reqCode, final int errorCode, final ErrorResponse errResponse) {
        if (owner.clickListener.fragment.loadingDialog != null) {
            owner.clickListener.fragment.loadingDialog.dismiss();
        }

        try {
            // The dialog text comes from the ErrorResponse the request layer passes in, and any
            // exception while building the dialog is caught and logged below.
            MessageDialogBuilder.show(owner.clickListener.fragment.activity,
                    4278190080L,
                    errResponse.message, null).show();
        } catch (final Exception ex) {
            AppLogger.debug("PollDetailFragment",
                    "onHttpSendSuccess - [requestPollDelete] Exception=" + ex.getMessage(), ex);
        }
    }
}
