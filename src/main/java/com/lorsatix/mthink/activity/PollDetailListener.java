package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TextItem;

/**
 * Callbacks from PollDetailFragment to its host. Both delete listeners call onPollDetailOpened
 * after a poll is removed.
 */
public interface PollDetailListener {
    /**
     * onPollDetailOpened
     * @param source The Fragment instance.
     */
    void onPollDetailOpened(PollDetailFragment source);

    /**
     *
     * @param source The Fragment instance.
     */
    void onPollDetailClosed(PollDetailFragment source);

    /**
     *
     * @param groupId
     * @param poll
     * @param question
     */
    void onPollMoreRequested(String groupId, TTTalkContent.Poll poll, TextItem question);
}
