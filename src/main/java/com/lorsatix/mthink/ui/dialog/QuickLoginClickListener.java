/*
 * Handles the login button of QuickLoginDialog. With a non-empty trimmed id it calls the
 * QuickLoginListener, passing the id and the trimmed password text. With an empty id it shows an
 * error message and focuses the id field.
 */
package com.lorsatix.mthink.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;

class QuickLoginClickListener implements View.OnClickListener {
	final QuickLoginDialog quickDialog;

	QuickLoginClickListener(QuickLoginDialog owner) {
		quickDialog = owner;
	}

	/* (非 Javadoc)
	 * @see android.view.View$OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.btn_login) {
			String userId = quickDialog.userIdField.getText().toString().trim();
			String password = quickDialog.passwordField.getText().toString().trim();

			// Only the id is required here, so the listener is called even when the password is
			// empty; QuickLoginDialog hides the password field.
			if (TextUtils.isEmpty(userId)) {
				if (TextUtils.isEmpty(userId)) {
					MessageDialogBuilder.show(quickDialog.context, 4278190080L,
							StringResourceIds.error_input_empty_id, null).show();
					quickDialog.userIdField.requestFocus();
				} else if (TextUtils.isEmpty(password) && quickDialog.passwordField.getVisibility() == View.VISIBLE) {
					MessageDialogBuilder.show(quickDialog.context, 4278190080L,
							StringResourceIds.error_input_empty_password, null).show();
					quickDialog.passwordField.requestFocus();
				}
			} else {
				// The dialog is left open; the listener receives it so it can dismiss it or keep
				// it.
				if (quickDialog.listener != null) {
					/* ログイン処理を呼び出す */
					quickDialog.listener.onLogin(quickDialog.dialog, userId, password);
				}
			}
		}
	}
}
