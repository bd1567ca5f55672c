/*
 * Handles the confirm dialog for deleting every notice in the list fragment's noticeCategory; a
 * positive answer sends the server request while a progress dialog is shown.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class ConfirmDeleteListener implements OnButtonClickListener {

	final NoticeListFragment fragment;
	
	ConfirmDeleteListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// The confirm dialog closes on any button, and only the positive one goes on.
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			CustomDialog progressDialog = ProgressDialogBuilder.show(fragment.activity);
			// The progress dialog cannot be cancelled by the user and is handed to
			// NoticeDeleteAllCallback along with this listener.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			// delete all notices 
			ServerAPIs.noticeBoxDeleteAll(fragment.activity, 0, 
					fragment.noticeCategory, 
					new NoticeDeleteAllCallback(this, progressDialog));
		}
	}
}
