/*
 * Reacts to a choice in the add-question popup by building one of three question views: objective,
 * subjective or VS. The menu item's id, a string resource id, selects the branch, and any other id
 * does nothing. The chosen view is appended to the activity's content layout, slid in, given a
 * delete handler, and scrolled to shortly after. Each listener and runnable made here keeps a
 * reference back to this object so it can reach the activity through clickListener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;
import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeOptChoice;
import com.lorsatix.mthink.ui.view.ItemPollComposeSubjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeVS;

class AddQuestionMenuItemListener implements PopupMenuItemListener {
    /**
     * Gives access to the compose activity. The delete listeners and scroll runnables made here
     * read it through their menuListener field.
     */
    final ComposeClickListener clickListener;

    AddQuestionMenuItemListener(ComposeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(PopupMenu menu, PopupMenuItem item) {
        // An objective question starts with one option row already attached, wired to
        // ChoiceDeleteListener. Rows added later through its footer use AddedChoiceDeleteListener
        // instead.
        if (item.itemId == StringResourceIds.poll_compose_type_objective) {
            ItemPollComposeObjective objective = (ItemPollComposeObjective) PollComposeActivity.inflater.inflate(Layout2.item_poll_compose_objective, null);
            objective.addFooter.setOnClickListener(new AddOptionClickListener(this, objective));
            ItemPollComposeOptChoice choice = (ItemPollComposeOptChoice) PollComposeActivity.inflater.inflate(Layout2.item_poll_compose_opt_choice, null);
            choice.deleteButton.setOnClickListener(new ChoiceDeleteListener(this, objective, choice));
            objective.optChoiceLayout.addView(choice);
            this.clickListener.activity.contentLayout.addView(objective);
            this.clickListener.activity.animateSlideIn(objective);
            objective.deleteButton.setOnClickListener(new ObjectiveDeleteListener(this, objective));
            // The scroll runs 100 ms later on the UI thread, after this handler has returned and
            // the question has been added to the content layout.
            this.clickListener.activity.scrollView.postDelayed(new ScrollToObjectiveRunnable(this, objective), 100L);
        } else if (item.itemId == StringResourceIds.poll_compose_type_subjective) {
            ItemPollComposeSubjective subjective = (ItemPollComposeSubjective) PollComposeActivity.inflater.inflate(Layout2.item_poll_compose_subjective, null);
            this.clickListener.activity.contentLayout.addView(subjective);
            this.clickListener.activity.animateSlideIn(subjective);
            subjective.deleteButton.setOnClickListener(new SubjectiveDeleteListener(this, subjective));
            this.clickListener.activity.scrollView.postDelayed(new ScrollToSubjectiveRunnable(this, subjective), 100L);
        } else if (item.itemId == StringResourceIds.poll_compose_type_vs) {
            ItemPollComposeVS vsItem = (ItemPollComposeVS) PollComposeActivity.inflater.inflate(Layout2.item_poll_compose_vs, null);
            this.clickListener.activity.contentLayout.addView(vsItem);
            this.clickListener.activity.animateSlideIn(vsItem);
            vsItem.deleteButton.setOnClickListener(new VsDeleteListener(this, vsItem));
            this.clickListener.activity.scrollView.postDelayed(new ScrollToVsRunnable(this, vsItem), 100L);
        }
    }
}
