/*
 * Handles the server reply to a feed update request sent from the compose screen. parseText turns
 * the body into a ResponseFeedPost holding the saved feed data; onSuccess then dismisses the
 * progress dialog and either applies the result, announces the feed and leaves the screen, or
 * shows a server error dialog. onFailure dismisses the dialog and shows the error's message.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.http.FeedDraftSaver;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseFeedPost;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class FeedUpdateCallback implements ResultCallback {
    final FeedComposeActivity activity;
    private final CustomDialog progressDialog;
    private final FeedDraftSaver feedData;

    FeedUpdateCallback(FeedComposeActivity activity, FeedDraftSaver feedData, CustomDialog progressDialog) {
        this.activity = activity;
        this.feedData = feedData;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart(int requestId, String requestUri) {
        // ignore
    }

    @Override
    public ServerResponse parseText(int requestId, String requestUri, String bodyText) {
        // Each reply is parsed by a new ResponseFeedPost that holds feedData, the same object
        // later passed to postMessageAdded.
        return new ResponseFeedPost(feedData).parseFeed(bodyText);
    }

    @Override
    public void onSuccess(int requestId, String requestUri, ServerResponse resData) {
        // Dismissed before either branch, so the progress dialog also closes on a reply that
        // parses as an error.
        progressDialog.dismiss();
        if (!resData.isError()) {
            ((ResponseFeedPost) resData).apply(activity);

            // The edited feed is announced only after a successful apply. An error reply
            // announces nothing and leaves the screen open.
            SyncDataController.getInstance(activity).postMessageAdded(feedData);

            // Reached only after apply and the announcement have both run.
            activity.onBackPressed2();
        } else {
            // A reply that parses as an error shows a fixed runtime-error text rather than any
            // message from the server.
            MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_network_server_runtime, null).show();
        }
    }

    @Override
    public void onFailure(int requestId, int status, ErrorResponse resData) {
        try {
            // Dismissal and the message dialog are guarded together; any exception, e.g. from a
            // null resData, is only logged and nothing is shown.
            progressDialog.dismiss();
            MessageDialogBuilder.show(activity, 4278190080L, resData.message, null).show();
        } catch (Exception e) {
            AppLogger.error("FeedComposeActivity", "requestFeedUpdate - Failure Exception=" + e.getMessage());
        }

    }
}
