package com.lorsatix.mthink.activity;

import android.view.View;

/**
 * <b>Functional Description</b>
 * <ul>
 * <li>Click listener for the subjective poll result view.
 * </ul>
 */
class PollSubjectiveClickListener implements View.OnClickListener {

    /**
     * Parent fragment.
     */
    final PollResultSubjectiveFragment fragment;

    /**
     * Create a PollSubjectiveClickListener instance.<br>
     */
    PollSubjectiveClickListener(PollResultSubjectiveFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional. Without one, clicks do nothing. The fragment is passed so one
        // listener can serve several fragments.
        if (fragment.listener != null) {
            fragment.listener.onSelected(fragment);
        }
    }
}
