/*
 * Removes a whole objective question, option rows included, by sliding it out of the compose
 * activity's content layout when its delete button is tapped.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;

class ObjectiveDeleteListener implements View.OnClickListener {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeObjective objective;

    ObjectiveDeleteListener(AddQuestionMenuItemListener menuListener, ItemPollComposeObjective objective) {
        this.menuListener = menuListener;
        this.objective = objective;
    }

    @Override
    public void onClick(View v) {
        // The content layout is the parent here because question views are added to it directly.
        this.menuListener.clickListener.activity.animateSlideOut(this.menuListener.clickListener.activity.contentLayout, this.objective);
    }
}
