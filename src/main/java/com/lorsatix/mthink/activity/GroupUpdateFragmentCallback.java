/*
 * Handles the reply to a group update sent from the fragment. parseText builds the response around
 * the request wrapper and applies a non-error result to the activity. onSuccess closes the
 * progress dialog; on success it then posts the request wrapper itself, not the parsed reply, to
 * the sync controller and reports the change to the listener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ImageUploadWrapper;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupPostUpdate;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class GroupUpdateFragmentCallback implements ResultCallback {
	
	private final ImageUploadWrapper request;
	private final CustomDialog progressDialog;

	GroupUpdateFragmentCallback(GroupMakeFragment owner, ImageUploadWrapper request, CustomDialog progressDialog) {
		this.owner = owner;
		this.request = request;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart(int id, String path) {
	}

	@Override
	public ServerResponse parseText(int id, String path, String text) {
		ResponseGroupPostUpdate response = new ResponseGroupPostUpdate(request).parsePostUpdate(text);
		if (!response.isError()) {
			response.apply(owner.activity);
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		try {
			// Dismissing first means an exception from the sync post or the listener still leaves
			// the dialog closed.
			progressDialog.dismiss();
			if (result.isError()) {
				MessageDialogBuilder.show(owner.activity, 4278190080L,
						StringResourceIds.error_network_invalid_reponse, null).show();
			} else {
				owner.syncController.postGroup(request);
				if (owner.listener != null) {
					owner.listener.onMemberChanged(owner, request);
				}
			}
		} catch (Exception e) {
			// Exceptions after parsing show the unknown-error message, which differs from the
			// invalid-response message used for an error reply.
			AppLogger.debug("GroupMakeFragment", "onHttpSendSuccess - [requestGroupUpdatePost] Exception=" + e.getMessage(), e);
			MessageDialogBuilder.show(owner.activity, 4278190080L,
					StringResourceIds.error_network_unknown_error, null).show();
		}
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		try {
			progressDialog.dismiss();
			// The server's error text is shown; exceptions here are only logged.
			MessageDialogBuilder.show(owner.activity, 4278190080L, error.message, null).show();
		} catch (Exception e) {
			AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupUpdatePost] Exception=" + e.getMessage());
		}
	}

	final GroupMakeFragment owner;
}
