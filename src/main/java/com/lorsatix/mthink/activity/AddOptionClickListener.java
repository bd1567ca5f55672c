/*
 * Handles a tap on an objective question's add footer. It inflates one more option row, appends it
 * to that objective's option list, slides it in, gives it its own delete handler, and then scrolls
 * to the footer. It reaches the compose activity through the chain of listener fields that created
 * it.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeOptChoice;

class AddOptionClickListener implements View.OnClickListener {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeObjective objective;

    AddOptionClickListener(AddQuestionMenuItemListener menuListener, ItemPollComposeObjective objective) {
        this.menuListener = menuListener;
        this.objective = objective;
    }

    @Override
    public void onClick(View v) {
        ItemPollComposeOptChoice choice = (ItemPollComposeOptChoice) PollComposeActivity.inflater.inflate(Layout2.item_poll_compose_opt_choice, null);
        this.objective.optChoiceLayout.addView(choice);
        this.menuListener.clickListener.activity.animateSlideIn(choice);
        // Rows added here get AddedChoiceDeleteListener, which reaches the activity through this
        // listener's menuListener field.
        choice.deleteButton.setOnClickListener(new AddedChoiceDeleteListener(this, this.objective, choice));
        // The scroll to the footer runs 100 ms later on the UI thread, after this handler has
        // returned.
        this.menuListener.clickListener.activity.scrollView.postDelayed(new ScrollToOptionRunnable(this, this.objective), 100L);
    }
}
