/*
 * Handles the server reply to rejecting a group notice from a notification row. The reply text is
 * parsed as a ResponseGroupNotice. A success sets the item's state to 3, relabels its row with the
 * reject text if a holder is found, and calls setAllExpanded(true). An invalid reply or
 * unsuccessful result shows an error dialog instead. The dialog passed in is dismissed on both the
 * success and failure callbacks.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupNotice;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class RejectResultCallback implements ResultCallback {
    final NotificationButtonClickListener buttonListener;

    private final NotificationItem item;
    private final CustomDialog dialog;

    RejectResultCallback(NotificationButtonClickListener buttonListener, NotificationItem item, CustomDialog dialog) {
        this.buttonListener = buttonListener;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onStart(int requestId, String url) {

    }

    @Override
    public ServerResponse parseText(int requestId, String url, String text) {
        return ServerResponse.parseResponse(ResponseGroupNotice.class, text);
    }

    @Override
    public void onSuccess(int requestId, String url, ServerResponse parsedResult) {
        // An invalid parse result gets the invalid-response message, and only a valid one is cast
        // below.
        if (parsedResult.isInvalid()) {
            // 0xFF000000L: opaque black
            MessageDialogBuilder.show(buttonListener.fragment.activity, 0xFF000000L, StringResourceIds.error_network_invalid_reponse, null).show();
        } else {
            ResponseGroupNotice response = (ResponseGroupNotice) parsedResult;
            if (!response.isSuccess()) {
                MessageDialogBuilder.show(buttonListener.fragment.activity, 0xFF000000L, StringResourceIds.error_network_result_state_error, null).show();
            } else {
                this.item.updateState(buttonListener.fragment.activity, 3);
                // When no holder is found for the row id, only the item's stored state is changed.
                NotificationFragmentViewHolder holder = buttonListener.fragment.findViewHolder(this.item.rowId);
                if (holder != null) {
                    holder.stateText.setText(StringResourceIds.action_reject);
                }
                buttonListener.fragment.setAllExpanded(true);
            }
        }

        // Dismissed after any error dialog above has been shown, on every outcome of onSuccess.
        this.dialog.dismiss();
    }

    @Override
    public void onFailure(int requestId, int httpCode, ErrorResponse errorResponse) {
        // On failure the dialog is dismissed first, before the server's error message is shown.
        this.dialog.dismiss();

        try {
            MessageDialogBuilder.show(buttonListener.fragment.activity, 0xFF000000L, errorResponse.message, null).show();

            // For these two error codes, setAllExpanded(false) is called, the item goes back to
            // state 0, and the whole list is redrawn. Other codes only show the message.
            if (errorResponse.code == 40038 || errorResponse.code == 40048) {
                buttonListener.fragment.setAllExpanded(false);
                this.item.updateState(buttonListener.fragment.activity, 0);
                buttonListener.fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppLogger.log("NotificationFragment", "onHttpSendSuccess - [requestGroupRejectPost] Exception=" + e.getMessage(), e);
        }
    }
}
