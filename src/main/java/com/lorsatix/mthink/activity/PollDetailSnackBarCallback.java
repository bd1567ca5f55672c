/*
 * Handles the retry action of the poll detail error snack bar by scheduling a new detail request
 * through PollDetailRetryRunnable 200 ms later.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

class PollDetailSnackBarCallback implements SnackBarListener {
	final PollDetailHttpCallback callback;

	PollDetailSnackBarCallback(PollDetailHttpCallback callback2) {
		this.callback = callback2;
	}

	@Override
	public void onActionClick(SnackBar sbar, int which) {
		// Retry
		if (!callback.fragment.isHttpTaskRunning()) {
			// Retry is skipped while a request is still running, so repeated taps do not start
			// overlapping loads.
			callback.fragment.snackBar.postDelayed(new PollDetailRetryRunnable(this), 200);
		}
	}
}
