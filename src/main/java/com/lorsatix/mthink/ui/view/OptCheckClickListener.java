package com.lorsatix.mthink.ui.view;

import android.view.View;

/**
 * Reports a click on the row's vote checkbox to the row's OptClickListener, if one is set.
 */
class OptCheckClickListener implements View.OnClickListener {

    final ItemPollOptChoice choice;

    OptCheckClickListener(ItemPollOptChoice choice) {
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        if (choice.optClickListener != null) {
            choice.optClickListener.onOptClick(choice);
        }
    }
}
