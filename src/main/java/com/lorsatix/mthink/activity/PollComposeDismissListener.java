/*
 * Clears the activity's dialogManager when the loading dialog closes, so the next request start
 * builds and shows a fresh dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class PollComposeDismissListener implements DialogInterface.OnDismissListener {
	final PollComposeHttpCallback callback;

	PollComposeDismissListener(PollComposeHttpCallback callback2) {
		this.callback = callback2;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		callback.activity.dialogManager = null;
	}
}
