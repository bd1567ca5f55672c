/*
 * Handles a create-group reply for a request made straight from the fragment, with the same steps
 * as GroupMakeDetailCallback but reaching the fragment without a parent callback. A non-error
 * reply is applied to the activity during parsing. On success the group and its summary go to the
 * sync controller, the progress dialog closes and the listener hears the fragment is done.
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

class GroupMakeFragmentCallback implements ResultCallback {
	
	private final CustomDialog progressDialog;

	GroupMakeFragmentCallback(GroupMakeFragment owner, CustomDialog progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart(int id, String path) {
	}

	@Override
	public ServerResponse parseText(int id, String path, String text) {
		ResponseGroupMakePost response = (ResponseGroupMakePost)ServerResponse.parse(ResponseGroupMakePost.class, text);
		if (!response.isError()) {
			response.apply(owner.activity);
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		try {
			// Throwing sends an error reply down the catch path, so it shares the invalid-response
			// dialog with any cast or sync failure below.
			if (result.isError()) {
				throw new Exception();
			}
			ResponseGroupMakePost response = (ResponseGroupMakePost)result;
			owner.syncController.postGroup(response.getResult());
			owner.syncController.postFolder(response.getGroupSummary());
			// Dismissal follows the two sync posts, so if either throws, the catch block still
			// closes the dialog.
			progressDialog.dismiss();
			if (owner.listener != null) {
				owner.listener.onFragmentReady(owner);
			}
		} catch (Exception e) {
			progressDialog.dismiss();
			AppLogger.debug("GroupMakeFragment", "onHttpSendSuccess - Exception", e);
			MessageDialogBuilder.show(owner.activity, 4278190080L,
					StringResourceIds.error_network_invalid_reponse, null).show();
		}
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		try {
			progressDialog.dismiss();
			MessageDialogBuilder.show(owner.activity, 4278190080L, error.message, null).show();
		} catch (Exception e) {
			AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupMakePost] Exception=" + e);
		}
	}

	final GroupMakeFragment owner;
}
