/*
 * Wraps a login-type CustomDialog that has id and password fields and a login button, whose taps
 * go to LoginClickListener. create builds the dialog and wires it up. The public methods only
 * forward to the wrapped dialog or fields, so they rely on an instance made by create. The fields
 * are package-private so the click listener can read the inputs, the context and the listener.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lorsatix.mthink.ViewIds;

public class LoginDialog {
	/** パブリック定義 */
	
	public static LoginDialog create(Context context, LoginListener l) {
		LoginDialog login = new LoginDialog();
		return login.setup(context, l);
	}

	public void setUserId(String id) {
		userIdField.setText(id);
	}

	public void setPassword(String password) {
		passwordField.setText(password);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public Window getWindow() {
		return dialog.getWindow();
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	/** 実装 */
	Context context = null;
	CustomDialog dialog = null;
	EditText userIdField = null;
	EditText passwordField = null;
	private Button loginButton = null;
	LoginListener listener = null;
	/**
	 * This is created at field initialization, before setup runs; it only keeps this reference and
	 * reads the fields later, at click time.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	private  LoginDialog setup(Context context, LoginListener l) {
		this.context = context;
		dialog = new DialogBuilder(context, CustomDialog.TYPE_LOGIN).build();
		// Touches outside the dialog do not close it, unlike the ListDialog menu.
		dialog.setCanceledOnTouchOutside(false);
		userIdField = (EditText)dialog.findViewById(ViewIds.edit_user_id);
		passwordField = (EditText)dialog.findViewById(ViewIds.edit_user_password);
		loginButton = (Button)dialog.findViewById(ViewIds.btn_login);

		/* 全角文字入力を非表示にする */
		userIdField.setPrivateImeOptions("defaultInputmode=english;");
		loginButton.setOnClickListener(clickListener);
		listener = l;

		return this;
	}
}
