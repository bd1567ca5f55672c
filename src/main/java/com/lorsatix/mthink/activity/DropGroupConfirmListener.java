/*
 * Reacts to the drop-group confirmation dialog. On the positive button it shows a progress dialog,
 * sends the group-delete request for the fragment's group and keeps the returned request in the
 * fragment's dataHolder. The dialog is dismissed whichever button was pressed.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class DropGroupConfirmListener implements OnButtonClickListener {
	
	final DropGroupClickListener owner;
	
	DropGroupConfirmListener(DropGroupClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			CustomDialog progressDialog = ProgressDialogBuilder.show(owner.fragment.activity);
			// Not cancelable, so the user cannot close it while the request runs;
			// DropGroupCallback dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			owner.fragment.dataHolder = ServerAPIs.requestGroupDelete(owner.fragment.activity, 0, owner.fragment.groupId, new DropGroupCallback(this, progressDialog));
		}
		dialog.dismiss();
	}
}
