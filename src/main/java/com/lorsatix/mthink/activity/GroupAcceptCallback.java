/*
 * Handles the server reply to accepting a group-join request from a notification row. parseText
 * decodes the reply. On success it applies the reply through the fragment's activity and posts the
 * group to the broadcaster, and for group chats the folder summary too. On an error reply it asks
 * for a full sync. onSuccess marks the notification accepted and relabels its visible row, and
 * both onSuccess and onFailure close the progress dialog the caller opened.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupActionAccept;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class GroupAcceptCallback implements ResultCallback {
    /**
     * The row item and progress dialog come from the button click that started the request.
     */
    private final NotificationItem notice;
    private final CustomDialog dialog;

    final NotificationButtonClickListener parent;

    GroupAcceptCallback(NotificationButtonClickListener parent, NotificationItem item, CustomDialog dialog) {
        this.parent = parent;
        this.notice = item;
        this.dialog = dialog;
    }

    @Override
    public void onStart(int requestCode, String url) {

    }

    @Override
    public ServerResponse parseText(int requestCode, String url, String text) {
        // The result is applied and broadcast here, before onSuccess. An error response starts
        // a full sync instead.
        ResponseGroupActionAccept response = (ResponseGroupActionAccept) ServerResponse.parseResponse(ResponseGroupActionAccept.class, text);
        if (!response.hasError()) {
            response.apply(parent.fragment.activity);

            parent.fragment.broadcaster.postGroup(response.getResult());
            // Only group-chat results also post their folder summary.
            if(response.getResult().groupChat) {
                parent.fragment.broadcaster.postFolder(response.getGroupSummary());
            }
        } else {
            parent.fragment.broadcaster.syncAll();
        }
        return response;
    }

    @Override
    public void onSuccess(int requestCode, String url, ServerResponse httpv2ResultBase) {
        if (!httpv2ResultBase.hasError()) {
            // 2: accepted
            notice.updateState(parent.fragment.activity, 2);
            // The label is updated directly only if the row's holder is found; otherwise only the
            // stored state changes here.
            NotificationFragmentViewHolder feedHolder = parent.fragment.findViewHolder(notice.rowId);
            if (feedHolder != null) {
                feedHolder.stateText.setText(StringResourceIds.action_accept);
            }

            parent.fragment.setAllExpanded(true);
        }

        // Dismissed whether or not the reply carried an error.
        dialog.dismiss();
    }

    @Override
    public void onFailure(int requestCode, int errorCode, ErrorResponse httpv2Error) {
        dialog.dismiss();

        try {
            // Every failure shows the server's message in a dialog before the code check.
            MessageDialogBuilder.show(parent.fragment.activity, 4278190080L, httpv2Error.message, null).show();
            // For these two codes the notification goes back to state 0, which the adapter's bind
            // treats as no state. That hides the label and removes the accept and reject
            // listeners, then the whole list is rebound.
            if (httpv2Error.code == 40038 ||
                    httpv2Error.code == 40048) {
                parent.fragment.setAllExpanded(false);

                notice.updateState(parent.fragment.activity, 0);
                parent.fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception while showing the dialog or resetting the row is logged and swallowed,
            // so the callback does not throw.
            AppLogger.error("NotificationFragment", "onHttpSendSuccess - [requestGroupAcceptPost] Exception=" + e.getMessage(), e);
        }
    }
}
