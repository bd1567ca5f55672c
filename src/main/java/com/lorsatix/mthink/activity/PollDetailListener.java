package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TextItem;

/**
 * Callbacks from PollDetailFragment to its host. Both delete listeners call onPollDetailBack
 * after a poll is removed.
 */
public interface PollDetailListener {
    /**
     * The title's back button, or a poll deleted: the host leaves the poll.
     * @param source The Fragment instance.
     */
    void onPollDetailBack(PollDetailFragment source);

    /**
     * The submit button of a preview: the host sends the previewed poll.
     * @param source The Fragment instance.
     */
    void onPollPreviewSubmit(PollDetailFragment source);

    /**
     *
     * @param groupId
     * @param poll
     * @param question
     */
    void onPollMoreRequested(String groupId, TTTalkContent.Poll poll, TextItem question);
}
