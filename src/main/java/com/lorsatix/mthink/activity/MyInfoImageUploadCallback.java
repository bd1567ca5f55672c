/*
 * Handles the first stage of saving a profile with a new photo. When the photo upload succeeds, it
 * posts the profile with the same user id, upload value and record, and hands the still-open
 * progress dialog to MyInfoProfileUploadCallback. Start and progress events are ignored, and no
 * response text is parsed.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * The callback of the profile photo upload. When the upload succeeds,
 * the profile data is posted to the server.
 * @see MyInfoProfileUploadCallback
 */
class MyInfoImageUploadCallback implements ProgressCallback {
    final MyInfoClickListener parent;
    private final UserRecord userInfo;
    private final CustomDialog dialog;
    private final String userId;
    private final String uploadStatus;

    MyInfoImageUploadCallback(MyInfoClickListener parent, String userId, String uploadStatus,
                              UserRecord userInfo, CustomDialog dialog) {
        this.parent = parent;

        this.userId = userId;
        this.uploadStatus = uploadStatus;
        this.userInfo = userInfo;
        this.dialog = dialog;
    }

    @Override
    public void onStart(int type, String optional) {
    }

    @Override
    public void onProgress(int type, String optional, float percent) {
    }

    @Override
    public ServerResponse parseText(int type, String optional, String text) {
        return null; // Nothing to do.
    }

    @Override
    public void onSuccess(int type, String optional, ServerResponse response) {
        // The dialog is not dismissed here, so it stays up across both requests until the next
        // callback closes it.
        ServerAPIs.requestUserUpdate(parent.fragment.activity, 0, userId,
                uploadStatus, userInfo, new MyInfoProfileUploadCallback(this, dialog));
    }

    @Override
    public void onFailure(int type, int errorCode, ErrorResponse error) {
        // On failure the dialog is closed and the error's message is shown. Any exception while
        // showing it, such as a NullPointerException from a null error, is only logged.
        this.dialog.dismiss();
        try {
            MessageDialogBuilder.show(parent.fragment.activity, 4278190080L, error.message, null).show();
        } catch (Exception ex) {
            AppLogger.log(MyInfoFragment.logTag, "onHttpSendSuccess - [requestUploadUserImage] Exception=" + ex.getMessage(), ex);
        }
    }
}
