package com.lorsatix.mthink.ui.view;

import android.view.View;

/**
 * Pressing the right checkbox of a two-choice poll selects the right choice.
 */
class RightCheckClickListener implements View.OnClickListener {

    final ItemPollVSObjective item;

    RightCheckClickListener(ItemPollVSObjective item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.selectOption(1);
    }
}
