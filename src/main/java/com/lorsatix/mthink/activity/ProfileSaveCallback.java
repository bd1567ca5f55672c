/*
 * Handles the server reply to saving the user's profile. A good reply copies the returned
 * user_name, cell_phone, open_cell_phone and chatt_allow into the stored user record. It also
 * blanks the photo URLs if the photo was cleared, saves a changed name to the settings, hands the
 * profile to the image helper and notifies the fragment's listener. An error reply or a failed
 * request shows a message dialog. The progress dialog is dismissed first on both paths.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentValues;
import android.content.SharedPreferences;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.UserResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class ProfileSaveCallback implements ResultCallback {
	
	final MyInfoClickListener owner;
	/**
	 * The caller shows this dialog before sending, and this callback dismisses it.
	 */
	private final CustomDialog progressDialog;

	ProfileSaveCallback(MyInfoClickListener owner, CustomDialog progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onStart(int reqCode, String reqUrl) {
	}
	
	@Override
	public ServerResponse parseText(int reqCode, String reqUrl, String responseBody) {
		return ServerResponse.parseResponse(UserResponse.class, responseBody);
	}

	@Override
	public void onSuccess(int reqCode, String reqUrl, ServerResponse res) {
		progressDialog.dismiss();
		UserResponse data = (UserResponse) res;
		if (!data.isError()) {
			UserRecord profile = data.user;
			// Column names and values passed on to userInfo.update2.
			ContentValues values = new ContentValues();
			values.put("user_name", profile.userName);
			values.put("cell_phone", profile.cellPhone);
			values.put("open_cell_phone", profile.openCellPhone);
			values.put("chatt_allow", profile.chattAllow);
			
			// ThumbChoiceListener sets photoChanged when the user clears the photo. The URLs are
			// then replaced by a single space, and the flag is reset so that the next save leaves
			// them alone.
			if (owner.fragment.photoChanged) {
				values.put("thumb_url", " ");
				values.put("image_url", " ");
				
				SharedPreferences.Editor editor = owner.fragment.settings.edit();
				owner.fragment.settings.setUserThumbUrl(editor, " ");
				owner.fragment.settings.commitEditor(editor);
				owner.fragment.photoChanged = false;
			}
			
			owner.fragment.userInfo.update2(owner.fragment.activity, values);
			
			// Only a changed name is written to the settings store.
			boolean changed = owner.fragment.isNameChanged(profile);
			if (changed) {
				SharedPreferences.Editor editor = owner.fragment.settings.edit();
				owner.fragment.settings.setUserName(editor, profile.userName);
				owner.fragment.settings.commitEditor(editor);
			}
			owner.fragment.imageHelper.postUser(profile);
			
			// raise callback
			if (owner.fragment.listener != null) {
				// The listener receives the profile taken from the reply, not the values that were
				// entered.
				owner.fragment.listener.onProfileUpdated(owner.fragment, profile);
			}
		} else {
			try {
				// An error flag on a parsed reply is reported as an invalid response, without the
				// server's own text.
				CustomDialog dialog = MessageDialogBuilder.show(owner.fragment.activity, 
						4278190080L, StringResourceIds.error_network_invalid_reponse, null);
				dialog.show();
			} catch (Exception ex) {
				AppLogger.log(MyInfoFragment.logTag, 
						"onHttpSendSuccess - [requestMyUserProfilePost] Exception=" + ex.getMessage(), ex);
			}
		}
	}

	@Override
	public void onFailure(int reqCode, int status, ErrorResponse error) {
		progressDialog.dismiss();
		try {
			CustomDialog dialog = MessageDialogBuilder.show(owner.fragment.activity, 
					4278190080L, error.message, null);
			dialog.show();
		} catch (Exception ex) {
			// A failure while building or showing the dialog is only logged.
			AppLogger.log(MyInfoFragment.logTag, 
					"onHttpSendSuccess - [requestMyUserProfilePost] Exception=" + ex.getMessage(), ex);
		}
	}

}
