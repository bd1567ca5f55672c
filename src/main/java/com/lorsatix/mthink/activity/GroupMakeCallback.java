package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ImageUploadTask;
import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.http.response.ResponseGroupCreate;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * First step of group creation with a photo: the photo's upload, then the create request with the
 * photo's addresses. The progress dialog stays open across both requests.
 */
class GroupMakeCallback implements ProgressCallback {
	
	private final ImageUploadTask groupInfo;
	private final String groupName;
	private final CustomDialog progressDialog;

	GroupMakeCallback(GroupMakeFragment owner, ImageUploadTask groupInfo, String groupName, CustomDialog progressDialog) {
		this.owner = owner;
		this.groupInfo = groupInfo;
		this.groupName = groupName;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart(int id, String path) {
	}

	@Override
	public ServerResponse parseText(int id, String path, String text) {
		return ServerResponse.parse(ResponseGroupCreate.class, text);
	}

	@Override
	public void onSuccess(int id, String path, ServerResponse result) {
		// An unreadable upload reply ends the creation here, as a failed request does.
		if (result.isError()) {
			progressDialog.dismiss();
			MessageDialogBuilder.show(owner.activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
			return;
		}
		// The cast relies on parseText having built a ResponseGroupCreate.
		final ResponseGroupCreate response = (ResponseGroupCreate)result;
		// The uploaded photo's addresses go into groupInfo with the follow-up makeGroup call.
		// GroupMakeDetailCallback dismisses the dialog, not this step.
		groupInfo.thumbUrl = response.thumbUrl;
		groupInfo.imageUrl = response.imageUrl;
		ServerAPIs.requestGroupCreate(owner.activity, 0, groupName, groupInfo, new GroupMakeDetailCallback(this, progressDialog));
	}

	@Override
	public void onProgress(int requestCode, String path, float progress) {
	}

	@Override
	public void onFailure(int id, int code, ErrorResponse error) {
		try {
			// On this step only the failure path closes the dialog.
			progressDialog.dismiss();
			MessageDialogBuilder.show(owner.activity, 4278190080L, error.message, null).show();
		} catch (Exception e) {
			AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestGroupMakePost] Exception=" + e);
		}
	}

	final GroupMakeFragment owner;
}
