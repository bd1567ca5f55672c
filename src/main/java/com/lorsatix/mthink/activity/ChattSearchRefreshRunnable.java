/*
 * Redraws the chat list when run; the search listener posts it after scrolling to a hit, so the
 * redraw follows the scroll.
 */
package com.lorsatix.mthink.activity;

class ChattSearchRefreshRunnable implements Runnable {

    final ChattSearchEditorListener callback;

    ChattSearchRefreshRunnable(ChattSearchEditorListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.listAdapter.notifyDataSetChanged();
    }
}
