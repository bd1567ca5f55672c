package com.lorsatix.mthink.ui.view;

/**
 * Told by ItemPollOptChoice when its vote checkbox is clicked.
 */
public interface OptClickListener {
    void onOptClick(ItemPollOptChoice choice);
}
