/*
 * Starts the detail request for the fragment's poll and user with request code 0, sends the result
 * to pollCallback and keeps the returned task in httpTask.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ServerAPIs;

/**
 * Load Poll Detail
 */
class PollDetailLoadRunnable implements Runnable {
    final PollDetailFragment fragment;

    PollDetailLoadRunnable(final PollDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.httpTask = ServerAPIs.requestPollDetail(fragment.activity, 0,
                fragment.poll.pollId, fragment.userId, fragment.pollCallback);
    }
}
