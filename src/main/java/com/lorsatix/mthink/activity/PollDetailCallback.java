/*
 * Connects a poll detail fragment to the poll activity. Back goes back, and preview submit is
 * ignored. A request for more of a question's answers pushes a subjective result fragment for that
 * poll and question onto the activity's content stack.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.TextItem;

class PollDetailCallback implements PollDetailListener {
    final PollActivity activity;

    PollDetailCallback(PollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPollDetailBack(PollDetailFragment fragment) {
        this.activity.onBackPressed();
    }

    @Override
    public void onPollPreviewSubmit(PollDetailFragment fragment) {

    }

    @Override
    public void onPollMoreRequested(String groupId, Poll poll, TextItem question) {
        PollResultSubjectiveFragment fragment = PollResultSubjectiveFragment.newInstance(groupId, poll.pollId, question.name, question.index);
        // SubjectiveCloseListener calls the activity's onBackPressed when the result fragment
        // reports a selection.
        fragment.setListener(new SubjectiveCloseListener(this));
        this.activity.contentStack.push(fragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }
}
