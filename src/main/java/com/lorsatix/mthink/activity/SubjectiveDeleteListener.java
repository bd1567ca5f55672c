/*
 * Removes a subjective question when its delete button is tapped. It slides the question out of
 * the compose activity's content layout, the parent it was added to.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ui.view.ItemPollComposeSubjective;

class SubjectiveDeleteListener implements View.OnClickListener {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeSubjective subjective;

    SubjectiveDeleteListener(AddQuestionMenuItemListener menuListener, ItemPollComposeSubjective subjective) {
        this.menuListener = menuListener;
        this.subjective = subjective;
    }

    @Override
    public void onClick(View v) {
        this.menuListener.clickListener.activity.animateSlideOut(this.menuListener.clickListener.activity.contentLayout, this.subjective);
    }
}
