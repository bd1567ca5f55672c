package com.lorsatix.mthink.ui.view;

import com.lorsatix.mthink.store.TextItem;

/**
 * Told by ItemPollSubjective when the "more text" link of its question is clicked.
 */
public interface OnClickSubjectiveListener {
    void onShowMore(TextItem question);
}
