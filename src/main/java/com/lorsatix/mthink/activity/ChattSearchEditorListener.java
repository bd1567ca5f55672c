/*
 * Runs a message search when the search action is sent from the search field. It resets the
 * current hit, collects matching message ids for the room's topic and moves to the first hit. If
 * that hit's row is already bound the list only redraws; if the hit is among the loaded messages
 * the list scrolls to it; otherwise LoadSearchTask is started. The previous and next buttons are
 * then enabled from the hit list.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorsatix.mthink.logging.AppLogger;

class ChattSearchEditorListener implements TextView.OnEditorActionListener {

    final ChattActivity activity;

    ChattSearchEditorListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (AppLogger.enabled) {
                AppLogger.debug("ChattActivity", "onEditorAction - [IME_ACTION_SEARCH] search=" + v.getText());
            }
            // State is reset before every search, so an empty query leaves no stale hit behind.
            activity.searchChatId = ChattActivity.NO_SEARCH_ID;
            activity.searchHits.clear();
            activity.searchWord = v.getText().toString();

            if (!TextUtils.isEmpty(activity.searchWord)) {
                activity.searchHits.addAll(activity.dataSet.searchMessageIds(
                        activity.room.topic, activity.searchWord));
                if (!activity.searchHits.isEmpty()) {
                    activity.searchChatId = activity.searchHits.get(0);

                    int selection = activity.indexOfId(activity.searchChatId);
                    if (AppLogger.enabled) {
                        AppLogger.debug("ChattActivity", "onEditorAction - [IME_ACTION_SEARCH] mSearchCurrentId=" + activity.searchChatId
                                + ", selection=" + selection);
                    }

                    // NO_POSITION means the first hit is not among the loaded messages.
                    if (selection != ChattActivity.NO_POSITION) {
                        ChatViewHolder holder = activity.getViewHolderAt(selection);
                        // If the bound row already shows the hit, a redraw is enough; otherwise
                        // the list scrolls there with thresholdPx as the top offset and the redraw
                        // is posted to run after the scroll.
                        if (holder != null && holder.message != null
                                && holder.message.rowId == activity.searchChatId) {
                            activity.listAdapter.notifyDataSetChanged();

                        } else {
                            activity.listView.setSelectionFromTop(selection,
                                    activity.thresholdPx + activity.listView.getPaddingTop());
                            activity.listView.post(new ChattSearchRefreshRunnable(this));
                        }
                    } else {
                        new LoadSearchTask(activity, activity.taskRegistry).executeReplacing(new String[]{activity.searchWord});
                    }
                }
            } else {
                activity.listView.post(new ChattSearchEmptyRefreshRunnable(this));
            }

            activity.prevButton.setEnabled(activity.hasPrevSearchHit());
            activity.nextButton.setEnabled(activity.hasNextSearchHit());
            // Returning true consumes the search action; any other action falls through with
            // false.
            return true;
        }
        return false;
    }
}
