/*
 * Handles the server reply to a bookmark change on the feed detail screen. The constructor
 * captures the tapped view and the state the request set. onSuccess saves that state on the feed
 * and announces it through the session manager. onFailure puts the view's selection back to the
 * opposite state and shows the server's message, and both outcomes make the view clickable again.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class BookmarkResponseCallback implements ResultCallback {
    final FeedDetailFragment fragment;
    private final View bookmarkView;
    private final boolean bookmarked;

    BookmarkResponseCallback(FeedDetailFragment fragment, View view, boolean bookmarked) {
        this.fragment = fragment;
        this.bookmarkView = view;
        this.bookmarked = bookmarked;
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
        bookmarkView.setClickable(true);
        fragment.feed.setBookmark(fragment.activity, bookmarked);
        fragment.sessionManager.postFlaggedEvent(fragment.feedType, fragment.feedId, bookmarked);
    }

    @Override
    public void onFailure(int requestId, int statusCode, ErrorResponse error) {
        // Restores !bookmarked, so a failed request to bookmark leaves the view unselected.
        bookmarkView.setSelected(!bookmarked);
        bookmarkView.setClickable(true);

        try {
            // Any exception while showing the dialog is logged and dropped.
            MessageDialogBuilder.show(fragment.activity, 4278190080L, error.message, null).show();
        }
        catch (Exception ex) {
            AppLogger.log("FeedDetailFragment", "onHttpSendFailure - [BOOKMARK] Exception=" + ex.getMessage(), ex);
        }
    }
}
