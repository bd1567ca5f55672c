package com.lorsatix.mthink.ui.view;

import android.view.View;

/**
 * Reports a click on the "more text" link with the view's question, when a listener is set.
 */
class MoreTextClickListener implements View.OnClickListener {

    final ItemPollSubjective subjective;

    MoreTextClickListener(ItemPollSubjective subjective) {
        this.subjective = subjective;
    }

    @Override
    public void onClick(View v) {
        if (subjective.clickListener != null) {
            subjective.clickListener.onShowMore(subjective.question);
        }
    }
}
