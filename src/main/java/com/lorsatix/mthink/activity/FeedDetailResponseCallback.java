/*
 * Loads a feed's detail from the server and fills the fragment with it. parseText builds the feed
 * from the reply's JSON and stores it straight into fragment.feed, so onSuccess reads the feed
 * from there rather than from the response. While the fragment is attached, a usable feed is
 * stored locally and bound to the title, comment count and header, and LoadFeedCommentTask
 * follows. Otherwise an error dialog appears, and both error dialogs end by asking the fragment's
 * listener to close the fragment.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.FeedResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import org.json.JSONObject;

class FeedDetailResponseCallback implements ResultCallback {
    final FeedDetailFragment fragment;

    FeedDetailResponseCallback(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int requestId, String url) {
        // 일단 프로그래스 핸들링은 하지 않는다.
    }

    @Override
    public ServerResponse parseText(int requestId, String url, String text) {
        FeedResponse response = new FeedResponse();

        try {
            // A parse exception leaves fragment.feed as it was, so onSuccess only sees null when
            // no feed was set earlier.
            fragment.feed = response.parseFeed(new JSONObject(text));
        }
        catch (Exception ex) {
            AppLogger.log("FeedDetailFragment", "onViewCreated.onHttpSendResponse - Exception=" + ex.getMessage(), ex);
        }

        return response;
    }

    @Override
    public void onSuccess(int requestId, String url, ServerResponse response) {
        // Replies can arrive after the fragment is detached; then nothing is touched.
        if (fragment.isAdded()) {
            if (response.isError() || fragment.feed == null) {
                MessageDialogBuilder.show(
                    fragment.activity,
                    4278190080L,
                    StringResourceIds.error_network_server_runtime,
                    new FeedDetailRetryListener(this)).show();
            }
            else {
                // Store the fetched feed before binding, so later state changes have a row to update.
                fragment.feed.insert2(fragment.activity);

                // The title background keeps its color when there is no group id or the group is
                // not in the store.
                if (fragment.groupId != null) {
                    Group group = fragment.feedStore.getGroup(fragment.groupId);

                    if (group != null) {
                        int paletteColor = AppConfig.getPaletteColor(group.groupColor);
                        fragment.titleBackground.setBackgroundColor(paletteColor);
                    }
                }

                fragment.titleText.setText(fragment.feed.title);

                fragment.showCommentCount(fragment.feed.comments);
                fragment.bindHeader(fragment.feed);

                // Comments load only after the header is bound.
                new LoadFeedCommentTask(fragment).startLoading();
            }
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, ErrorResponse error) {
        // The dismiss listener, not the button, closes the fragment, so any way of closing the
        // dialog also closes the fragment.
        if (fragment.isAdded()) {
            try {
                CustomDialog dialog = MessageDialogBuilder.show(fragment.activity, 4278190080L, error.message, new DialogDismissListener(this));
                dialog.setOnDismissListener(new FeedDetailDismissListener(this));
                dialog.show();
            }
            catch (Exception ex) {
                AppLogger.log("FeedDetailFragment", "onHttpSendFailure - Exception=" + ex.getMessage(), ex);
            }
        }
    }
}
