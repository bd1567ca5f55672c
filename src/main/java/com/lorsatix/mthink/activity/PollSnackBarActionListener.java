package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

/**
 * Snack Bar click event
 */
class PollSnackBarActionListener implements SnackBarListener {
    final PollListRequestListener owner;

    PollSnackBarActionListener(final PollListRequestListener owner) {
        this.owner = owner;
    }

    /**
     * A tap while a poll task is running is ignored; otherwise the retry is posted to run 200 ms
     * later.
     */
    @Override
    public void onActionClick(SnackBar snackBar, final int clickCount) {
        // Check if is the Task running ...
        if (!owner.fragment.isTaskRunning()) {
            // Use delay to wait for the animation ...
            owner.fragment.errorSnackBar.postDelayed(new PollRetryRunnable(PollSnackBarActionListener.this, snackBar),
                    200L);
        }
    }
}
