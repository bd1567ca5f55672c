/*
 * Checks the login dialog's two fields when its login button is tapped. If both hold text, it
 * hands them to the LoginListener. Otherwise it shows an error message and focuses the first empty
 * field.
 */
package com.lorsatix.mthink.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;

class LoginClickListener implements View.OnClickListener {
	final LoginDialog loginDialog;

	LoginClickListener(LoginDialog owner) {
		loginDialog = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.btn_login) {
			// Both values are trimmed, so input made only of spaces counts as empty.
			String userId = loginDialog.userIdField.getText().toString().trim();
			String password = loginDialog.passwordField.getText().toString().trim();
			
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
				// The dialog is not dismissed here; the listener receives it and decides.
				if (loginDialog.listener != null) {
					/* ログイン処理を呼び出す */
					loginDialog.listener.onLogin(loginDialog.dialog, userId, password);
				}
			} else {
				// The id is checked first, so when both fields are empty only the id error is
				// shown and the id field gets focus.
				if (TextUtils.isEmpty(userId)) {
					MessageDialogBuilder.show(loginDialog.context, 4278190080L,
							StringResourceIds.error_input_empty_id, null).show();
					
					loginDialog.userIdField.requestFocus();
				} else if (TextUtils.isEmpty(password)) {
					MessageDialogBuilder.show(loginDialog.context, 4278190080L,
							StringResourceIds.error_input_empty_password, null).show();
					
					loginDialog.passwordField.requestFocus();
				}
			}
		}
	}
}
