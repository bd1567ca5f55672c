/*
 * Maps poll list events to PollActivity. An add request goes back, and selecting a non-null poll
 * opens its detail activity. A category change opens the compose activity for that group.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent.Poll;

class PollListCallback implements PollListFragmentListener {
    final PollActivity activity;

    PollListCallback(PollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPollListAddRequested(PollListFragment fragment) {
        this.activity.onBackPressed();
    }

    @Override
    public void onPollSelected(PollListFragment fragment, String groupId, Poll poll) {
        if (poll != null) {
            PollDetailActivity.launch(this.activity, groupId, poll);
        }
    }

    @Override
    public void onPollCategoryChanged(PollListFragment fragment, String groupId) {
        PollComposeActivity.launch(activity, groupId);
    }
}
