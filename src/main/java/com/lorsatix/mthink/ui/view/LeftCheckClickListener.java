package com.lorsatix.mthink.ui.view;

import android.view.View;

/**
 * Pressing the left checkbox of a two-choice poll selects the left choice.
 */
class LeftCheckClickListener implements View.OnClickListener {

    final ItemPollVSObjective item;

    LeftCheckClickListener(ItemPollVSObjective item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.selectOption(0);
    }
}
