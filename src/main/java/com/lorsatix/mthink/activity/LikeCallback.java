/*
 * Completes a like request from FeedLikeClickListener, which has already switched the display to
 * liked. The server text is parsed into a StatusResponse. A successful status updates the Feed
 * through setLike and posts the change through the fragment's notifier. An error status or a
 * failed request switches the holder back to unliked and shows an error dialog.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class LikeCallback implements ResultCallback {
    final FeedLikeClickListener clickListener;
    private final Feed item;
    private final FeedViewHolder holder;

    LikeCallback(FeedLikeClickListener clickListener,
            Feed item, FeedViewHolder holder_) {
        this.clickListener = clickListener;
        this.item = item;
        this.holder = holder_;
    }

    @Override
    public void onStart(int tag, String server) {
    }

    @Override
    public ServerResponse parseText(int tag, String server, String jsonText) {
        // Parses into StatusResponse, the type that onSuccess casts to.
        return ServerResponse.parseResponse(StatusResponse.class, jsonText);
    }

    @Override
    public void onSuccess(int tag, String server, ServerResponse response) {
        try {
            StatusResponse result = (StatusResponse) response;
            // The status only counts as success when hasError is false and isSuccess is true.
            // Anything else is handled like a rejection.
            if (result.hasError() == false && result.isSuccess()) {
                // setLike gets the activity, the new flag and the current likes count, and
                // postMixedEvent sends the feed id, true and that same count.
                item.setLike(clickListener.adapter.fragment.activity, true, item.likes);
                clickListener.adapter.fragment.notifier.postMixedEvent(
                        item.feedId, true, item.likes);
            } else {
                // Undo the state because error occurred
                holder.onLikeRemoved(clickListener.adapter.fragment.activity.getResources());
                MessageDialogBuilder.show(clickListener.adapter.fragment.activity,
                        0xFF000000L /*black*/,
                        StringResourceIds.error_network_invalid_reponse, null).show();
            }
        } catch (Exception e) {
            // Any exception, including a failed cast when the response is not a StatusResponse, is
            // logged instead of thrown.
            AppLogger.debug("FeedListFragment",
                    "onHttpSendSuccess - [requestFeedUnlike] Exception="
                        + e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(int tag, int errorType, ErrorResponse error) {
        // A failed request also switches the display back, and the dialog text comes from
        // error.message.
        try {
            // Undo the state because error occurred
            holder.onLikeRemoved(clickListener.adapter.fragment.activity.getResources());
            MessageDialogBuilder.show(clickListener.adapter.fragment.activity,
                    0xFF000000L /*black*/, error.message, null).show();
        } catch (Exception e) {
            AppLogger.debug("FeedListFragment",
                    "onHttpSendSuccess - [requestFeedUnlike] Exception="
                    + e.getMessage(), e);
        }
    }
}
