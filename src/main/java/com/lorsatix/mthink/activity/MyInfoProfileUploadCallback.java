/*
 * Completes a profile save that MyInfoClickListener starts, reached through
 * MyInfoImageUploadCallback, whose parent chain leads back to the fragment. The response text is
 * parsed as a UserResponse. On success the returned profile is written to the fragment's local
 * user record, and the stored settings are refreshed when needed. The image helper and the
 * listener are then told. The progress dialog is dismissed first on every outcome.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentValues;
import android.content.SharedPreferences;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.UserResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * The callback of the profile post. On success the returned profile is
 * stored locally and passed to the fragment's listener.
 * @see MyInfoImageUploadCallback
 */
class MyInfoProfileUploadCallback implements ResultCallback {
    final MyInfoImageUploadCallback parent;
    private final CustomDialog dialog;

    MyInfoProfileUploadCallback(MyInfoImageUploadCallback parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onStart(int type, String optional) {
    }

    @Override
    public ServerResponse parseText(int type, String optional, String text) {
        // Parsing here is what makes the UserResponse cast in onSuccess hold.
        return ServerResponse.parse(UserResponse.class, text);
    }

    @Override
    public void onSuccess(int type, String text, ServerResponse response) {
        dialog.dismiss();

        UserResponse profile = (UserResponse)response;
        if (!profile.hasError()) {
            UserRecord newProfile = profile.user;

            // Six columns from the returned profile, not from the form, are written through
            // update2.
            ContentValues values = new ContentValues();
            values.put("user_name", newProfile.userName);
            values.put("cell_phone", newProfile.cellPhone);
            values.put("open_cell_phone", newProfile.openCellPhone);
            values.put("chatt_allow", newProfile.chattAllow);
            values.put("thumb_url", newProfile.thumbUrl);
            values.put("image_url", newProfile.imageUrl);
            parent.parent.fragment.userInfo.update2(parent.parent.fragment.activity, values);

            boolean changed = false;
            // Settings are rewritten only when the name or country check reports a change. The
            // user name and thumbnail URL go through one editor and a single commit.
            if (parent.parent.fragment.isNameChanged(newProfile)
                    || parent.parent.fragment.isCountryChanged(newProfile)) {
                changed = true;
            }

            if (changed == true) {
                SharedPreferences.Editor editor = parent.parent.fragment.settings.edit();
                parent.parent.fragment.settings.setUserName(editor, newProfile.userName);
                parent.parent.fragment.settings.setUserThumbUrl(editor, newProfile.thumbUrl);
                parent.parent.fragment.settings.commitEditor(editor);
            }
            parent.parent.fragment.imageHelper.postUser(newProfile);
            if (parent.parent.fragment.listener != null) {
                parent.parent.fragment.listener.onProfileUpdated(parent.parent.fragment, newProfile);
            }
        } else {
            try {
                // A response that parses but reports an error shows the invalid-response message
                // rather than any server text.
                MessageDialogBuilder.show(parent.parent.fragment.activity, 4278190080L,
                        StringResourceIds.error_network_invalid_reponse, null).show();
            } catch (Exception ex) {
                AppLogger.log(MyInfoFragment.logTag, "onHttpSendSuccess - [requestMyUserProfilePost] Exception=" + ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void onFailure(int type, int errorCode, ErrorResponse error) {
        dialog.dismiss();
        try {
            // Request failures show the error's own message; as in the success path, an exception
            // while showing the dialog is logged, not thrown.
            MessageDialogBuilder.show(parent.parent.fragment.activity, 4278190080L, error.message, null).show();
        } catch (Exception ex) {
            AppLogger.log(MyInfoFragment.logTag, "onHttpSendSuccess - [requestMyUserProfilePost] Exception=" + ex.getMessage(), ex);
        }
    }
}
