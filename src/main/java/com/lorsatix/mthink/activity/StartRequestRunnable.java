/*
 * Starts the comment list request for the fragment's feed with request code 0 and the fragment's
 * task callback, keeping the returned task as loadTask.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ServerAPIs;

class StartRequestRunnable implements Runnable {

    final SnackBarRetryListener parentListener;

    StartRequestRunnable(SnackBarRetryListener retryListener) {
        this.parentListener = retryListener;
    }

    @Override
    public void run() {
        this.parentListener.parentCallback.fragment.loadTask = ServerAPIs.requestComment(this.parentListener.parentCallback.fragment.activity, 0, this.parentListener.parentCallback.fragment.feedId, this.parentListener.parentCallback.fragment.taskCallback);
    }
}
