/*
 * Handles the answer to the delete question on the notice detail screen. On yes it shows a
 * progress dialog the user cannot cancel and sends the delete request for the fragment's noticeId.
 * DeleteNoticeCallback dismisses that dialog when the reply arrives.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class NoticeDeleteConfirmListener implements OnButtonClickListener {

	final DeleteActionListener owner;
	
	NoticeDeleteConfirmListener(DeleteActionListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// Closed first so the question is gone before any progress dialog appears.
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			CustomDialog progressDialog = ProgressDialogBuilder.show(owner.clickListener.fragment.activity);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// delete this notice
			ServerAPIs.requestNoticeDelete(owner.clickListener.fragment.activity, 0, 
					owner.clickListener.fragment.noticeId, 
					new DeleteNoticeCallback(this, progressDialog));
		}
	}

}
