/*
 * Deletes the first option row that an objective question is created with, by sliding it out of
 * that objective's option list.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeOptChoice;

class ChoiceDeleteListener implements View.OnClickListener {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeObjective objective;
    private final ItemPollComposeOptChoice choice;

    ChoiceDeleteListener(AddQuestionMenuItemListener menuListener, ItemPollComposeObjective objective, ItemPollComposeOptChoice choice) {
        this.menuListener = menuListener;
        this.objective = objective;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        // The option list, not the content layout, is passed as the parent, because the row was
        // added inside the objective.
        this.menuListener.clickListener.activity.animateSlideOut(this.objective.optChoiceLayout, this.choice);
    }
}
