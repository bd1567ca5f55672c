/*
 * Goes back in the poll activity, through the detail callback that created it, when the subjective
 * result fragment reports a selection.
 */
package com.lorsatix.mthink.activity;

class SubjectiveCloseListener implements PollSubjectiveListener {
    final PollDetailCallback callback;

    SubjectiveCloseListener(PollDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSelected(PollResultSubjectiveFragment fragment) {
        this.callback.activity.onBackPressed();
    }
}
