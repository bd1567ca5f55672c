/*
 * Handles the logout confirmation dialog. On the positive button it starts a request that deletes
 * the user's auth, and it dismisses the dialog whichever button was pressed.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class LogoutDialogListener implements OnButtonClickListener {
	final SettingsFragmentListener parent;

	LogoutDialogListener(SettingsFragmentListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; every other button only dismisses.
		if(which == -1) {
			// The returned task is kept in userSession so that SettingsFragmentListener will not
			// open a second logout dialog while this request runs.
			this.parent.activity.userSession = ServerAPIs.deleteUserAuth(this.parent.activity, 1, DeviceInfo.getUserId(), new SettingsLogoutRequestCallback(this));
		}

		dialog.dismiss();
	}
}
