/*
 * Handles the reply to a group update sent through GroupMakeHttpCallback, reaching the fragment as
 * owner.fragment. It follows the same steps as GroupUpdateFragmentCallback: the reply is parsed
 * around the request wrapper and applied to the activity when it is not an error. onSuccess then
 * closes the progress dialog, posts the wrapper to the sync controller and reports the change to
 * the listener.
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

class GroupUpdatePostCallback implements ResultCallback {
	
	private final ImageUploadWrapper request;
	private final CustomDialog progressDialog;

	GroupUpdatePostCallback(GroupMakeHttpCallback owner, ImageUploadWrapper request, CustomDialog progressDialog) {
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
			response.apply(owner.fragment.activity);
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		try {
			// Dismissed first, so an exception from the sync post or the listener still leaves the
			// dialog closed before the unknown-error message appears.
			progressDialog.dismiss();
			if (result.isError()) {
				MessageDialogBuilder.show(owner.fragment.activity, 4278190080L,
						StringResourceIds.error_network_invalid_reponse, null).show();
			} else {
				// The request wrapper, not the parsed reply, is what goes to the sync controller
				// and the listener.
				owner.fragment.syncController.postGroup(request);
				if (owner.fragment.listener != null) {
					owner.fragment.listener.onMemberChanged(owner.fragment, request);
				}
			}
		} catch (Exception e) {
			AppLogger.debug("GroupMakeFragment", "onHttpSendSuccess - [requestGroupUpdatePost] Exception=" + e.getMessage(), e);
			MessageDialogBuilder.show(owner.fragment.activity, 4278190080L,
					StringResourceIds.error_network_unknown_error, null).show();
		}
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		try {
			progressDialog.dismiss();
			MessageDialogBuilder.show(owner.fragment.activity, 4278190080L, error.message, null).show();
		} catch (Exception e) {
			AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupUpdatePost] Exception=" + e);
		}
	}

	final GroupMakeHttpCallback owner;
}
