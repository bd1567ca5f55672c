/*
 * On a reply with no error flag, marks notifications and feeds read in the content store and
 * zeroes the new and stored badge counts. It then posts four refresh events through the activity's
 * helper so other views redraw. A reply flagged with an error shows a server-error message
 * instead. Every path first dismisses the loading dialog that NoticeReadAllConfirmListener showed.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * Handles the server reply to markAllRead started by NoticeReadAllConfirmListener.
 */
class LogoutCallback
implements ResultCallback {
    final NoticeReadAllConfirmListener owner;
    private final CustomDialog loadingDialog;

    LogoutCallback(NoticeReadAllConfirmListener owner, CustomDialog loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart(int n, String text) {
    }

    @Override
    public void onSuccess(int n, String text, ServerResponse response) {
        this.loadingDialog.dismiss();
        if (!response.hasError()) {
            // The store and counts are updated before the posts below, so any receiver that reads
            // them on delivery sees the new values.
            this.owner.activity.contentStore.markNotificationsRead();
            this.owner.activity.contentStore.markFeedsRead();
            this.owner.activity.badgeStore.setNewCount(0);
            this.owner.activity.badgeStore.setStoredCount(0);
            this.owner.activity.mainHelper.postUsersRefresh();
            this.owner.activity.mainHelper.postNotificationsMarkedRead();
            this.owner.activity.mainHelper.postUnreadFeedCountChanged();
            this.owner.activity.mainHelper.postFeedListReset();
            return;
        }
        MessageDialogBuilder.show(this.owner.activity, 4278190080L, StringResourceIds.error_network_server_runtime, null).show();
    }

    @Override
    public ServerResponse parseText(int n, String text, String body) {
        return ServerResponse.parse(StatusResponse.class, body);
    }

    @Override
    public void onFailure(int n, int code, ErrorResponse errorResponse) {
        this.loadingDialog.dismiss();
        // A failure to build or show the error dialog, such as one from a null errorResponse, is
        // only logged.
        try {
            MessageDialogBuilder.show(this.owner.activity, 4278190080L, errorResponse.message, null).show();
        }
        catch (Exception exception) {
            AppLogger.debug("TTTalkMainActivity", "onHttpSendFailure - Exception=" + exception.getMessage(), exception);
        }
    }
}
