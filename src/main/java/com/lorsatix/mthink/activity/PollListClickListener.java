/*
 * Dispatches clicks on the poll list screen by view ID. The title's left button and the write
 * button are passed to the fragment's listener. The two category tabs switch the list between
 * pollType 1 and pollType 0 and reload its first page.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

/**
 * PollListClickListener
 */
class PollListClickListener implements View.OnClickListener {
    final PollListFragment fragment;

    PollListClickListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        int viewId = view.getId();
        // A click whose view ID matches none of the four branches does nothing.
        if (viewId == ViewIds.title_left_button) {
            if (fragment.listener != null) {
                fragment.listener.onPollListAddRequested(fragment);
            }
        } else if (viewId == ViewIds.write_poll_button) {
            // Callback listener ...
            if (fragment.listener != null) {
                fragment.listener.onPollCategoryChanged(fragment, fragment.groupId);
            }
        } else if (viewId == ViewIds.poll_category_end) {
            // Check if is the Task running ...
            if (!fragment.isTaskRunning()) {
                // Update style ...
                fragment.processTab.setSelected(false);
                fragment.endTab.setSelected(true);

                // Update poll type ...
                fragment.pollType = 1;

                // This runs only when no poll request is running, so a tab change does not start a
                // second load over the first. pollType is set before loading because refresh,
                // load-more and retry all reload with fragment.pollType.
                fragment.showProgressDialog();
                // Request code 0 with page 1 is a fresh first-page load, and
                // PollListRequestListener handles code 0 like a refresh by replacing the whole
                // list.
                fragment.pollTask = fragment.loadPolls(
                        fragment.pollType, 0, 1);
            }
        } else if (viewId == ViewIds.poll_category_process) {
            // Check if is the Task running ...
            if (!fragment.isTaskRunning()) {
                // Update style ...
                fragment.processTab.setSelected(true);
                fragment.endTab.setSelected(false);

                // Update poll type ...
                fragment.pollType = 0;

                fragment.showProgressDialog();
                fragment.pollTask = fragment.loadPolls(
                        fragment.pollType, 0, 1);
            }
        }
    }
}
