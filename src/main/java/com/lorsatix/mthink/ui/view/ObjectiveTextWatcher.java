package com.lorsatix.mthink.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the name of the objective question's model in step with its title field. Until a
 * question model is set, only the field holds the title.
 */
class ObjectiveTextWatcher implements TextWatcher {

    final ItemPollComposeObjective objective;

    ObjectiveTextWatcher(ItemPollComposeObjective objective) {
        this.objective = objective;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (objective.question != null) {
            objective.question.name = s.toString();
        }
    }
}
