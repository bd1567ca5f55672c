/*
 * Receives the reply to the delete-all request started by ConfirmWithIdListener, parsing the body
 * as a StatusResponse. On a reply without an error flag, it clears the first feed-list fragment in
 * the activity's page list and posts a feed-list reset. A reply with an error flag shows a
 * server-error message. Every outcome dismisses the progress dialog first.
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

class FeedRefreshCallback
implements ResultCallback {
    final ConfirmWithIdListener owner;
    private final CustomDialog loadingDialog;

    FeedRefreshCallback(ConfirmWithIdListener owner, CustomDialog loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart(int n, String text) {
    }

    @Override
    public ServerResponse parseText(int n, String text, String body) {
        return ServerResponse.parse(StatusResponse.class, body);
    }

    @Override
    public void onSuccess(int n, String text, ServerResponse response) {
        this.loadingDialog.dismiss();
        if (!response.hasError()) {
            int n2 = 0;
            // Scans the pages in order and returns at the first FeedListFragment, so at most one
            // list is cleared even if several pages hold one.
            while (n2 < this.owner.activity.pageList.size()) {
                if (((TabPageEntry)this.owner.activity.pageList.get(n2)).getFragment() instanceof FeedListFragment) {
                    FeedListFragment feedListFragment = (FeedListFragment)((TabPageEntry)this.owner.activity.pageList.get(n2)).getFragment();
                    if (feedListFragment != null) {
                        feedListFragment.clearFeedList();
                        this.owner.activity.mainHelper.postFeedListReset();
                    }
                    return;
                }
                ++n2;
            }
            return;
        }
        MessageDialogBuilder.show(this.owner.activity, 4278190080L, StringResourceIds.error_network_server_runtime, null).show();
    }

    @Override
    public void onFailure(int n, int code, ErrorResponse errorResponse) {
        this.loadingDialog.dismiss();
        // Any exception while building or showing the error dialog, such as one from a null
        // errorResponse, is logged and not rethrown.
        try {
            MessageDialogBuilder.show(this.owner.activity, 4278190080L, errorResponse.message, null).show();
        }
        catch (Exception exception) {
            AppLogger.debug("TTTalkMainActivity", "onHttpSendFailure - Exception=" + exception.getMessage(), exception);
        }
    }
}
