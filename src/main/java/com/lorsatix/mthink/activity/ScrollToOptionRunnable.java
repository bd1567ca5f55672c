/*
 * Scrolls the compose activity to an objective's add footer. It is posted 100 ms after a new
 * option row is added above that footer.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;

class ScrollToOptionRunnable implements Runnable {
    final AddOptionClickListener addListener;
    private final ItemPollComposeObjective objective;

    ScrollToOptionRunnable(AddOptionClickListener addListener, ItemPollComposeObjective objective) {
        this.addListener = addListener;
        this.objective = objective;
    }

    @Override
    public void run() {
        this.addListener.menuListener.clickListener.activity.scrollToView(this.objective.addFooter);
    }
}
