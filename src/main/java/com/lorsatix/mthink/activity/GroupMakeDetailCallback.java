/*
 * Handles the create-group reply that GroupMakeCallback requests after the photo upload, and
 * closes the progress dialog that stayed open across both requests. parseText applies a non-error
 * reply to the activity before returning it. onSuccess then posts the new group and its summary to
 * the sync controller and tells the listener the fragment is done.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupMakePost;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class GroupMakeDetailCallback implements ResultCallback {
	
	private final CustomDialog progressDialog;

	GroupMakeDetailCallback(GroupMakeCallback parent, CustomDialog progressDialog) {
		this.parent = parent;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart(int id, String path) {
	}

	@Override
	public ServerResponse parseText(int id, String path, String text) {
		ResponseGroupMakePost response = (ResponseGroupMakePost)ServerResponse.parse(ResponseGroupMakePost.class, text);
		if (!response.isError()) {
			response.apply(parent.owner.activity);
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		try {
			// An error reply is thrown into the catch block so it ends the same way as a failed
			// cast or post: the dialog is dismissed and the invalid-response message is shown.
			if (result.isError()) {
				throw new Exception();
			}
			ResponseGroupMakePost response = (ResponseGroupMakePost)result;
			parent.owner.syncController.postGroup(response.getResult());
			parent.owner.syncController.postFolder(response.getGroupSummary());
			progressDialog.dismiss();
			if (parent.owner.listener != null) {
				parent.owner.listener.onFragmentReady(parent.owner);
			}
		} catch (Exception e) {
			progressDialog.dismiss();
			AppLogger.debug("GroupMakeFragment", "onHttpSendSuccess - Exception", e);
			MessageDialogBuilder.show(parent.owner.activity, 4278190080L,
					StringResourceIds.error_network_invalid_reponse, null).show();
		}
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		// The server's error text is shown as is; any exception here is only logged.
		try {
			progressDialog.dismiss();
			MessageDialogBuilder.show(parent.owner.activity, 4278190080L, error.message, null).show();
		} catch (Exception e) {
			AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupMakePost] Exception=" + e);
		}
	}

	final GroupMakeCallback parent;
}
