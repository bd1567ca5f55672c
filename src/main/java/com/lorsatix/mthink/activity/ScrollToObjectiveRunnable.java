/*
 * Scrolls the compose activity to a newly added objective question. The add-question menu posts it
 * with a 100 ms delay, so it runs after that handler returns.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;

class ScrollToObjectiveRunnable implements Runnable {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeObjective objective;

    ScrollToObjectiveRunnable(AddQuestionMenuItemListener menuListener, ItemPollComposeObjective objective) {
        this.menuListener = menuListener;
        this.objective = objective;
    }

    @Override
    public void run() {
        this.menuListener.clickListener.activity.scrollToView(this.objective);
    }
}
