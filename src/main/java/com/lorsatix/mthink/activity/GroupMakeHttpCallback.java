package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ImageUploadWrapper;
import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.http.response.ResponseGroupCreate;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * Editing a group with a new photo takes two steps: the photo's upload, then the update request,
 * whose reply GroupUpdatePostCallback handles.
 */
class GroupMakeHttpCallback implements ProgressCallback {

    final GroupMakeFragment fragment;

    private final ImageUploadWrapper group;
    private final String groupName;
    private final CustomDialog dialog;
    GroupMakeHttpCallback(GroupMakeFragment fragment, ImageUploadWrapper group, String groupName, CustomDialog dialog) {
        this.fragment = fragment;
        this.group = group;
        this.groupName = groupName;
        this.dialog = dialog;
    }

    @Override
    public ServerResponse parseText(int requestCode, String url, String body) {
        return ServerResponse.parse(ResponseGroupCreate.class, body);
    }

    @Override
    public void onSuccess(int requestCode, String url, ServerResponse response) {
        // An unreadable upload reply ends the update here, as a failed request does.
        if (response.isError()) {
            this.dialog.dismiss();
            MessageDialogBuilder.show(this.fragment.activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
            return;
        }
        ResponseGroupCreate makeResponse = (ResponseGroupCreate) response;
        // The uploaded photo's addresses are stored on the wrapper, which the update request and
        // its listeners get.
        this.group.thumbUrl = makeResponse.thumbUrl;
        this.group.imageUrl = makeResponse.imageUrl;
        // The dialog stays open here. It is handed on to GroupUpdatePostCallback with the wrapper.
        ServerAPIs.requestGroupUpdate(this.fragment.activity, 0, this.groupName, this.group, new GroupUpdatePostCallback(this, this.group, this.dialog));
    }

    @Override
    public void onFailure(int requestCode, int statusCode, ErrorResponse error) {
        // Dismissing and showing the error are wrapped together, so a failure in either is only
        // logged.
        try {
            this.dialog.dismiss();
            MessageDialogBuilder.show(this.fragment.activity, 4278190080L, error.message, null).show();
        } catch (Exception e) {
            AppLogger.logException("GroupMakeFragment", "onHttpSendSuccess - [requestGroupUpdatePost] Exception=" + e.getMessage(), e);
        }

    }

    @Override
    public void onStart(int requestCode, String url) {
    }

    @Override
    public void onProgress(int requestCode, String url, float progress) {
    }
}
