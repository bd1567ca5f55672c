package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

/**
 * Callbacks from PollListFragment to its host. PollListClickListener calls onPollListAddRequested
 * for the title left button and onPollCategoryChanged for the write poll button.
 */
public interface PollListFragmentListener {
    /**
     *  onPollSelected
     * @param source The Fragment instance.
     * @param groupId The Group ID.
     * @param poll The Poll content.
     */
    void onPollSelected(PollListFragment source, String groupId, TTTalkContent.Poll poll);

    /**
     * onPollCategoryChanged
     * @param source The Fragment instance.
     * @param groupId The Group ID.
     *
     */
    void onPollCategoryChanged(PollListFragment source, String groupId);

    /**
     * onPollListAddRequested
     * @param source The Fragment instance.
     */
    void onPollListAddRequested(final PollListFragment source);
}
