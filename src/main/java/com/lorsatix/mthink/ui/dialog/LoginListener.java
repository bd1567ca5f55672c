/*
 * Callback for LoginDialog, called with the trimmed, non-empty user id and password and the dialog
 * they came from.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.DialogInterface;

public interface LoginListener {
	
	public void onLogin(DialogInterface dialog, String userId, String password);
}
