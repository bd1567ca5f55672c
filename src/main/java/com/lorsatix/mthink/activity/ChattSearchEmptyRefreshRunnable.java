/*
 * Redraws the chat list when run; the search listener posts it after an empty query, so rows
 * redraw with the cleared search state.
 */
package com.lorsatix.mthink.activity;

class ChattSearchEmptyRefreshRunnable implements Runnable {

    final ChattSearchEditorListener callback;

    ChattSearchEmptyRefreshRunnable(ChattSearchEditorListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.listAdapter.notifyDataSetChanged();
    }
}
