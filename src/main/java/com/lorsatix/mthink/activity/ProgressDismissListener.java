/*
 * Sets the fragment's selectionHolder to null once the loading dialog is dismissed, so that the
 * next NoticeDetailCallback.onStart shows a new one.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
	
	final NoticeDetailCallback callback;
	
	ProgressDismissListener(NoticeDetailCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		callback.fragment.selectionHolder = null;
	}
	
}
