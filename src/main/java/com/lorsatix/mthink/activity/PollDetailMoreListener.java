/*
 * Forwards a subjective question's show-more tap from the poll detail view to the host listener,
 * together with the fragment's groupId and poll.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TextItem;
import com.lorsatix.mthink.ui.view.OnClickSubjectiveListener;

class PollDetailMoreListener implements OnClickSubjectiveListener {
    final PollDetailFragment fragment;

    PollDetailMoreListener(final PollDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowMore(final TextItem question) {
        // The log message, which reads question.name, is built only when AppLogger.DEBUG is set.
        if (AppLogger.DEBUG) {
            AppLogger.debug("PollDetailFragment",
                    "onShowMore - question=" + question.name);
        }

        // Callback listener ...
        if (fragment.toPopupPollListener != null) {
            fragment.toPopupPollListener.onPollMoreRequested(fragment.groupId, fragment.poll, question);
        }
    }
}
