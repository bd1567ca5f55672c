package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

/**
 * Retries the detail request when the action of the error snackbar is clicked.
 */
class RetrySnackBarListener implements SnackBarListener {

	final NoticeDetailCallback callback;
	
	RetrySnackBarListener(NoticeDetailCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onActionClick(SnackBar snackBar, int event) {
		// Skipped while a request is running, so the requests do not overlap.
		if (!callback.fragment.isHttpTaskRunning()) {
			callback.fragment.errorSnackBar.postDelayed(
					new RetryFetchNoticeRunnable(this), 200);
		}
	}

}
