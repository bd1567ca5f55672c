package com.lorsatix.mthink.ui.view;

import android.view.View;

/**
 * Pressing the left row of a two-choice poll selects the left choice.
 */
class LeftLayoutClickListener implements View.OnClickListener {

    final ItemPollVSObjective item;

    LeftLayoutClickListener(ItemPollVSObjective item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.selectOption(0);
    }
}
