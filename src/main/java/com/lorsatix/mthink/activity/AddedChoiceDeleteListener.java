/*
 * Removes an option row that was added through an objective's footer, by sliding it out of that
 * objective's option list.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeOptChoice;

class AddedChoiceDeleteListener implements View.OnClickListener {
    final AddOptionClickListener addListener;
    private final ItemPollComposeObjective objective;
    private final ItemPollComposeOptChoice choice;

    AddedChoiceDeleteListener(AddOptionClickListener addListener, ItemPollComposeObjective objective, ItemPollComposeOptChoice choice) {
        this.addListener = addListener;
        this.objective = objective;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        // The objective's option list is passed as the parent the row is to be removed from, since
        // the row was added there and not to the content layout.
        this.addListener.menuListener.clickListener.activity.animateSlideOut(this.objective.optChoiceLayout, this.choice);
    }
}
