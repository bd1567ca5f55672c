/*
 * Drives the poll submit request and its outcome. When the request starts, a non-cancelable
 * loading dialog appears. The reply is parsed as a poll detail session, and on success the
 * returned poll is handed to SyncDataController before the screen is closed through
 * onBackPressed2. Server-side errors and transport failures both end in a message dialog. The
 * activity's dialogManager is shared with PollComposeDismissListener, which nulls it once the
 * dialog is dismissed.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.PollDetailSessionResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class PollComposeHttpCallback implements ResultCallback {
	final PollComposeActivity activity;

	PollComposeHttpCallback(PollComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(int id, String task) {
		// An existing dialog is reused, so overlapping starts show only one loading dialog.
		if (activity.dialogManager == null) {
			activity.dialogManager = ProgressDialogBuilder.show(activity.activity);
			activity.dialogManager.setContentView(Layout2.layout_loading);
			activity.dialogManager.setCancelable(false);
			activity.dialogManager.setOnDismissListener(new PollComposeDismissListener(this));
			activity.dialogManager.show();
		}
	}

	@Override
	public ServerResponse parseText(int id, String task, String httpJson) {
		return ServerResponse.parse(PollDetailSessionResponse.class, httpJson);
	}

	@Override
	public void onSuccess(int id, String task, ServerResponse response) {

		if (activity.dialogManager != null) {
			activity.dialogManager.dismiss();
		}

		// A parsed error body is reported with the fixed invalid-response message rather than its
		// own text.
		if (!response.hasError()) {
			PollDetailSessionResponse pollResponse = (PollDetailSessionResponse) response;
			SyncDataController syncDataController = SyncDataController.getInstance(activity.activity);
			syncDataController.postPoll(pollResponse.getPoll());
			activity.onBackPressed2();
		} else {
			MessageDialogBuilder.show(activity.activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
		}
	}

	@Override
	public void onFailure(int id, int error, ErrorResponse errorResp) {
		// Any exception in this block, including one from a null errorResp, is caught and only
		// logged.
		try {

			if (activity.dialogManager != null) {
				activity.dialogManager.dismiss();
			}

			MessageDialogBuilder.show(activity.activity, 4278190080L, errorResp.message, null).show();
		} catch (Exception e) {
			AppLogger.error("PollComposeFragment", "onHttpSendSuccess - [requestGroupUpdatePost] Exception=" + e.getMessage());
		}
	}
}
