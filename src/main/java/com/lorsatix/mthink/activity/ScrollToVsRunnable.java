/*
 * Scrolls the compose activity to a newly added VS question. It is posted 100 ms after the
 * add-question menu adds the view.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ItemPollComposeVS;

class ScrollToVsRunnable implements Runnable {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeVS vsItem;

    ScrollToVsRunnable(AddQuestionMenuItemListener menuListener, ItemPollComposeVS vsItem) {
        this.menuListener = menuListener;
        this.vsItem = vsItem;
    }

    @Override
    public void run() {
        this.menuListener.clickListener.activity.scrollToView(this.vsItem);
    }
}
