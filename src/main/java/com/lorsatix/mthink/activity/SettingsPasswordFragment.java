/*
 * Runs a password-change form. onCreateView finds the old, new and confirm fields and sends the
 * back and change buttons to one PasswordChangeClickListener. validatePasswords checks the three
 * inputs in a fixed order and focuses the field that fails. isEditable hides the soft keyboard
 * while the fragment is attached.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.ui.ViewUtils;

public class SettingsPasswordFragment extends TTTalkFragment {
	static String TAG = "SettingsPasswordFragment";

	SettingsPasswordListener listener = null;

	private LayoutInflater inflater = null;
	Activity activity = null;

	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;

	EditText oldPassword = null;
	EditText newPassword = null;
	EditText confirmPassword = null;

	private Button changePasswordButton = null;

	public static SettingsPasswordFragment newInstance() {
		SettingsPasswordFragment f = new SettingsPasswordFragment();
		return f;
	}

	@Override
	public int getDefaultIndex() {
		return 17;
	}

	public void setListener(SettingsPasswordListener l) {
		listener = l;
	}

	@Override
	public boolean isEditable() {
		// Returns whatever hiding the keyboard reports; a detached fragment always gets false.
		if (this.isAdded()) {
			return InputUtil.hideKeyboardFromActivity(activity);
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();

		// The keyboard starts hidden and the window resizes when it appears, so the fields and
		// button stay reachable.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(Layout2.settings_password_fragment, container, false);
		this.inflater = inflater;

		titleText = (TextView) ViewUtils.findView(v, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(v, ViewIds.title_left_button);
		rightButton = (Button) ViewUtils.findView(v, ViewIds.title_right_button);

		rightButton.setVisibility(View.INVISIBLE);

		leftButton.setOnClickListener(clickListener);
		leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);

		titleText.setText(StringResourceIds.settings_password_title);

		oldPassword = (EditText) ViewUtils.findView(v, ViewIds.edit_old_password);
		newPassword = (EditText) ViewUtils.findView(v, ViewIds.edit_new_password);
		confirmPassword = (EditText) ViewUtils.findView(v, ViewIds.edit_new_password_confirm);

		changePasswordButton = (Button) ViewUtils.findView(v, ViewIds.change_password_button);

		changePasswordButton.setOnClickListener(clickListener);

		return v;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean isReady() {
		return super.isReady();
	}

	private View.OnClickListener clickListener = new PasswordChangeClickListener(this);

	/**
	 * The first failing check wins. Only the empty and space checks move focus; length,
	 * composition and mismatch leave it unchanged. The old password is never length-checked. For
	 * example, "abc12" gives 2, "12345678" gives 3, "abc 1234" gives 4, and "abcd1234" confirmed
	 * as "abcd1235" gives 5.
	 */
	int validatePasswords(String op, String np, String cp) {
		// 0: 정상, 1: 빈 값, 2: 8 ~ 20자 아님, 3: 숫자만 또는 문자만 사용, 4: 공백 포함, 5: 새 비밀번호 불일치

		int ret = 1;

		if (TextUtils.isEmpty(op)) {
			oldPassword.requestFocus();
		} else if (TextUtils.isEmpty(np)) {
			newPassword.requestFocus();
		} else if (TextUtils.isEmpty(cp)) {
			confirmPassword.requestFocus();
		} else if (op.indexOf(" ") != -1) {
			ret = 4;
			oldPassword.requestFocus();
		} else if (np.indexOf(" ") != -1) {
			ret = 4;
			newPassword.requestFocus();
		} else if (cp.indexOf(" ") != -1) {
			ret = 4;
			confirmPassword.requestFocus();
		} else if (8 > np.length() || 20 < np.length()) {
			ret = 2;
		} else if (extractDigits(np).length() == np.length() || extractLetters(np).length() == np.length()) {
			ret = 3;
		} else if (!(np.equals(cp))) {
			ret = 5;
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * Keeps the characters for which Character.isDigit is true, which includes non-ASCII digits;
	 * "a1b2" gives "12", and null gives "".
	 */
	public static String extractDigits(String src) {

		if (src != null) {
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < src.length(); i++) {

				if (Character.isDigit(src.charAt(i))) {
					strBuf.append(src.charAt(i));
				}
			}
			return strBuf.toString();
		}
		return "";
	}

	/**
	 * 문자열에서 문자(letter)만 추출해낸다.
	 */
	public static String extractLetters(String src) {
		// A null source yields an empty string; Character.isLetter also accepts non-Latin letters,
		// so Hangul counts as letters.
		if (src != null) {
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < src.length(); i++) {
				if (Character.isLetter(src.charAt(i))) {
					strBuf.append(src.charAt(i));
				}
			}
			return strBuf.toString();
		}
		return "";
	}
}
