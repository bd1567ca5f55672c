/*
 * Closes the notice detail after the blocking error dialog is confirmed. The positive button asks
 * the fragment's callback, if one is set, to close the fragment; other buttons only dismiss the
 * dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class NoticeDetailErrorDialogListener implements OnButtonClickListener {

	final NoticeDetailCallback callback;
	
	NoticeDetailErrorDialogListener(NoticeDetailCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (callback.fragment.callback != null) {
				callback.fragment.callback.onClose(callback.fragment);
			}
		}
	}

}
