/*
 * Handles poll-list callbacks. Selecting a non-null poll opens its detail screen with the key, a
 * category change opens the poll compose screen for that key, and the add request does nothing.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

class PollListListener
implements PollListFragmentListener {
    final TTTalkMainActivity activity;

    PollListListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPollListAddRequested(PollListFragment pollListFragment) {
    }

    @Override
    public void onPollSelected(PollListFragment pollListFragment, String key, TTTalkContent.Poll poll) {
        if (poll != null) {
            PollDetailActivity.launch(this.activity, key, poll);
        }
    }

    @Override
    public void onPollCategoryChanged(PollListFragment pollListFragment, String key) {
        PollComposeActivity.launch(this.activity, key);
    }
}
