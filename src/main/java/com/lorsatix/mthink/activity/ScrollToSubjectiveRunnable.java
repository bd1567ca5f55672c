/*
 * Scrolls the compose activity to a newly added subjective question. The add-question menu posts
 * it with a 100 ms delay, so it runs after that handler returns.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ItemPollComposeSubjective;

class ScrollToSubjectiveRunnable implements Runnable {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeSubjective subjective;

    ScrollToSubjectiveRunnable(AddQuestionMenuItemListener menuListener, ItemPollComposeSubjective subjective) {
        this.menuListener = menuListener;
        this.subjective = subjective;
    }

    @Override
    public void run() {
        this.menuListener.clickListener.activity.scrollToView(this.subjective);
    }
}
