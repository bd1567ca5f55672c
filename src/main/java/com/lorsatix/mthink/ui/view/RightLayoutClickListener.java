package com.lorsatix.mthink.ui.view;

import android.view.View;

/**
 * Pressing the right row of a two-choice poll selects the right choice.
 */
class RightLayoutClickListener implements View.OnClickListener {

    final ItemPollVSObjective item;

    RightLayoutClickListener(ItemPollVSObjective item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.selectOption(1);
    }
}
