/*
 * Settles a like request for the open feed. A reply whose status is an error or not a success, and
 * any failed request, take the fragment's liker back out with removeLiker and show a message. A
 * successful status saves the like with the feed's current like count and posts it to the session
 * manager. UnlikeResponseCallback mirrors this with the opposite values.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class LikeResponseCallback implements ResultCallback {
    final FeedDetailFragment fragment;

    LikeResponseCallback(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int requestId, String url) {
    }

    @Override
    public ServerResponse parseText(int requestId, String url, String text) {
        return ServerResponse.parse(StatusResponse.class, text);
    }

    @Override
    public void onSuccess(int requestId, String url, ServerResponse response) {
        try {
            StatusResponse status = (StatusResponse) response;

            // Both checks must pass for the like to count; a failure here is handled like a failed
            // request, but with a fixed message instead of the server's.
            if (status.isError() || !status.isSuccess()) {
                fragment.removeLiker();
                MessageDialogBuilder.show(fragment.activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
            }
            else {
                // The like count is passed as the feed already holds it; this call does not change
                // it here.
                fragment.feed.setLike(fragment.activity, true, fragment.feed.likes);
                fragment.sessionManager.postMixedEvent(fragment.feed.feedId, true, fragment.feed.likes);
            }
        }
        catch (Exception ex) {
            AppLogger.log("FeedDetailFragment", "onHttpSendSuccess - [requestFeedUnlike] Exception=" + ex.getMessage(), ex);
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, ErrorResponse error) {
        try {
            fragment.removeLiker();
            MessageDialogBuilder.show(fragment.activity, 4278190080L, error.message, null).show();
        }
        catch (Exception ex) {
            AppLogger.log("FeedDetailFragment", "onHttpSendSuccess - [requestFeedUnlike] Exception=" + ex.getMessage(), ex);
        }
    }
}
