/*
 * Listens to the preview detail pane opened from the compose menu, holding the poll JSON the
 * preview was built from. Back goes back, and submit uploads that JSON unless an HTTP task is
 * already running. Requests for more answers are ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.TextItem;

class PreviewPollListener implements PollDetailListener {
    private final String json;
    final ComposeMenuItemListener menuListener;

    PreviewPollListener(ComposeMenuItemListener menuListener, String json) {
        this.menuListener = menuListener;
        this.json = json;
    }

    @Override
    public void onPollDetailBack(PollDetailFragment fragment) {
        this.menuListener.clickListener.activity.onBackPressed();
    }

    @Override
    public void onPollPreviewSubmit(PollDetailFragment fragment) {
        // Submitting the preview sends the json captured when the preview opened, not a rebuilt
        // one.
        if (!this.menuListener.clickListener.activity.isHttpTaskRunning()) {
            // The returned task goes into the compose activity's httpTask, the same field a direct
            // send sets. The second argument is 1 here, where a direct send passes 0.
            this.menuListener.clickListener.activity.httpTask = ServerAPIs.requestPollSubmit(this.menuListener.clickListener.activity.activity, 1, json, this.menuListener.clickListener.activity.pollListener);
        }
    }

    @Override
    public void onPollMoreRequested(String str, Poll poll, TextItem textItem) {

    }
}
