/*
 * Receives the server's answer to deleting a single notice. On a non-error reply it tells the
 * notice manager that the notice is gone and asks the detail fragment's callback to close. An
 * error reply or a failed request shows a message dialog instead. The fragment is reached through
 * NoticeDeleteConfirmListener, then DeleteActionListener, then NoticeDetailTitleBarClickListener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class DeleteNoticeCallback implements ResultCallback {

	final NoticeDeleteConfirmListener owner;
	/**
	 * NoticeDeleteConfirmListener shows this dialog before the request; it is dismissed here on
	 * both success and failure.
	 */
	private final CustomDialog progressDialog;
	
	DeleteNoticeCallback(NoticeDeleteConfirmListener owner, CustomDialog progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}
	
	/**
	 * Nothing to do here, since the caller already showed the progress dialog.
	 */
	@Override
	public void onStart(int reqCode, String reqUrl) {
	}

	@Override
	public void onSuccess(int reqCode, String reqUrl, ServerResponse res) {
		progressDialog.dismiss();
		if (!res.isError()) {
			// update local data
			owner.owner.clickListener.fragment.noticeManager.postNoticeDeleted(
					owner.owner.clickListener.fragment.noticeId);
			
			// fire event back to client code
			if (owner.owner.clickListener.fragment.callback != null) {
				// Reached only when a callback is set; without one, the local data is still
				// updated but the detail stays open.
				owner.owner.clickListener.fragment.callback.onClose(
						owner.owner.clickListener.fragment.noticeId);
			}
		} else {
			CustomDialog dialog = MessageDialogBuilder.show(
					owner.owner.clickListener.fragment.activity, 4278190080L, 
					StringResourceIds.error_network_server_runtime, null);
			dialog.show();
		}
	}

	@Override
	public ServerResponse parseText(int reqCode, String reqUrl,
			String responseBody) {
		// The body is parsed as a StatusResponse; onSuccess only checks isError on it.
		return ServerResponse.parseResponse(StatusResponse.class, responseBody);
	}

	@Override
	public void onFailure(int reqCode, int status, ErrorResponse error) {
		progressDialog.dismiss();
		try {
			CustomDialog dialog = MessageDialogBuilder.show(
					owner.owner.clickListener.fragment.activity, 4278190080L, error.message, null);
			dialog.show();
		} catch (Exception ex) {
			// The dialog is built inside try, so an exception while showing it, such as from a
			// null error, is only logged.
			AppLogger.log("NoticeDetailFragment", 
					"onHttpSendFailure - Exception=" + ex.getMessage(), ex);
		}
	}

}
