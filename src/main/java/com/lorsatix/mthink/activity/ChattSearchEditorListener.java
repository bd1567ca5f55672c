package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorsatix.mthink.logging.AppLogger;

/**
 * Searches messages on the IME search action. Other actions return false so default handling
 * proceeds.
 */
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
            // Reset first, so an empty query or no results leave no current match.
            activity.searchCurrentId = ChattActivity.NO_SEARCH_ID;
            activity.searchResults.clear();
            activity.searchText = v.getText().toString();

            if (!TextUtils.isEmpty(activity.searchText)) {
                activity.searchResults.addAll(activity.talkDataSet.searchMessageIds(
                        activity.room.topic, activity.searchText));
                if (!activity.searchResults.isEmpty()) {
                    activity.searchCurrentId = activity.searchResults.get(0);

                    int selection = activity.findPositionOf(activity.searchCurrentId);
                    if (AppLogger.enabled) {
                        AppLogger.debug("ChattActivity", "onEditorAction - [IME_ACTION_SEARCH] mSearchCurrentId=" + activity.searchCurrentId
                                + ", selection=" + selection);
                    }

                    // A match already in the loaded list is scrolled to. Otherwise a background
                    // task loads it.
                    if (selection != ChattActivity.NO_POSITION) {
                        ChatViewHolder holder = activity.findViewHolder(selection);
                        // If the visible row already holds this match, a redraw is enough.
                        // Otherwise scroll first and redraw later via post.
                        if (holder != null && holder.message != null
                                && holder.message.rowId == activity.searchCurrentId) {
                            activity.chattAdapter.notifyDataSetChanged();

                        } else {
                            activity.listView.setSelectionFromTop(selection,
                                    activity.searchOffset + activity.listView.getPaddingTop());
                            activity.listView.post(new ChattSearchRefreshRunnable(this));
                        }
                    } else {
                        new LoadSearchTask(activity, activity.searchFilter).executeReplacing(activity.searchText);
                    }
                }
            } else {
                // An empty query leaves the results cleared, and the list redraws through a posted
                // runnable.
                activity.listView.post(new ChattSearchEmptyRefreshRunnable(this));
            }

            // The prev and next buttons follow the new result set in every case, including an
            // empty one.
            activity.searchPrevButton.setEnabled(activity.hasPrevMatch());
            activity.searchNextButton.setEnabled(activity.hasNextMatch());
            return true;
        }
        return false;
    }
}
