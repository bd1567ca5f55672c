package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.store.ChoiceGroup;
import com.lorsatix.mthink.store.ContentSummary;

/**
 * Votes for the clicked choice row of an objective question. The click toggles the row's choice
 * in the question model; the model decides single or multiple choice. Every row then shows the
 * selection stored in the model.
 */
class ObjectiveOptClickListener implements OptClickListener {

    final ItemPollObjective objective;

    ObjectiveOptClickListener(ItemPollObjective objective) {
        this.objective = objective;
    }

    @Override
    public void onOptClick(ItemPollOptChoice choice) {
        ChoiceGroup question = objective.question;
        if (question == null) {
            return;
        }
        question.setSelected(choice.getOptNumber(), !choice.isVoteSelected());

        // Only choice rows are refreshed; other children of the container are skipped.
        for (int i = 0; i < objective.getOptChildViewCount(); i++) {
            View child = objective.optChoiceLayout.getChildAt(i);
            if (child instanceof ItemPollOptChoice) {
                ItemPollOptChoice row = (ItemPollOptChoice) child;
                ContentSummary item = question.findItem(row.getOptNumber());
                if (item != null) {
                    row.setVoteSelected(item.enabled);
                }
            }
        }
    }
}
