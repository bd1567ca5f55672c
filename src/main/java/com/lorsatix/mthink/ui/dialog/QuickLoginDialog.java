/*
 * Builds a login-channel-type CustomDialog with an id field, a hidden password field and a login
 * button handled by QuickLoginClickListener. create is the way to get a working instance, because
 * show, dismiss and setOnDismissListener forward to the dialog that setup builds. The fields stay
 * package-private for the click listener.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsatix.mthink.ViewIds;

public class QuickLoginDialog {

	public static QuickLoginDialog create(Context context, QuickLoginListener l) {
		QuickLoginDialog login = new QuickLoginDialog();
		return login.setup(context, l);
	}

	/**
	 * @see CustomDialog#show
	 */
	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	Context context = null;
	CustomDialog dialog = null;
	EditText userIdField = null;
	EditText passwordField = null;
	private Button loginButton = null;
	QuickLoginListener listener = null;
	private View.OnClickListener clickListener = new QuickLoginClickListener(this);

	private  QuickLoginDialog setup(Context context, QuickLoginListener l) {
		this.context = context;
		dialog = new DialogBuilder(context, CustomDialog.TYPE_LOGIN_CHANNEL).build();
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);

		userIdField = (EditText)dialog.findViewById(ViewIds.edit_user_id);
		passwordField = (EditText)dialog.findViewById(ViewIds.edit_user_password);
		loginButton = (Button)dialog.findViewById(ViewIds.btn_login);

		loginButton.setOnClickListener(clickListener);

		/* 全角文字入力を非表示にする */
		userIdField.setPrivateImeOptions("defaultInputmode=english;");

		//暗証番号を表示しない
		passwordField.setVisibility(View.GONE);

		// The listener is read only at click time, so assigning it last in setup is enough.
		listener = l;

		return this;
	}

}
