/*
 * Handles the poll detail fetched after a poll push notification. A reply with no error that holds
 * a poll inserts that poll at the top of the list adapter. Failures and replies with errors change
 * nothing and show nothing.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.PollDetailResponse;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.store.TTTalkContent;

/**
 * ResultCallback
 */
class PollPushDetailListener implements ResultCallback {
    final PollPushListener owner;

    PollPushDetailListener(final PollPushListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(final int reqCode, String tag) {
    }

    @Override
    public ServerResponse parseText(final int reqCode, final String tag, final String content) {
        return ServerResponse.parse(PollDetailResponse.class, content);
    }

    @Override
    public void onSuccess(final int reqCode, final String tag, final ServerResponse response) {
        if (!response.hasError()) {
            // The cast depends on parseText having built a PollDetailResponse.
            final TTTalkContent.Poll poll = ((PollDetailResponse) response).getPoll();
            if (poll != null) {
                // Update the list ...
                owner.fragment.adapter.addItem(poll, 0);
            }
        }
    }

    @Override
    public void onFailure(final int reqCode, final int errorCode, final ErrorResponse errResponse) {
    }
}
