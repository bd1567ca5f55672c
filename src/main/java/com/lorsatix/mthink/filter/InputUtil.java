/*
 * Static helpers over InputMethodManager that show and hide the soft keyboard, plus a
 * platform-gated ClipData getter and a short toast. Hiding works through a view's window token, so
 * the view must be attached to a window for it to have any effect.
 */
package com.lorsatix.mthink.filter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsatix.mthink.environment.AppConfig;

public class InputUtil {

	/**
	 * 키보드 표시
	 * 
	 * @param context
	 * @param editText
	 * @param flags
	 */
	public static void showKeyboard(Context context, EditText editText, ResultReceiver flags) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard without forcing it, and the ResultReceiver gets the
        // input method's outcome.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT, flags);
    }
	
	/**
	 * 키보드 숨김
	 * 
	 * @param context
	 * @param editText
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 places no restriction on which kind of shown keyboard is hidden.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * 엑티비티에서 키보드를 임의로 숨김
	 * 
	 * @param activity
	 * @return 성공시 true, 실패시 false
	 */
	public static boolean hideKeyboardFromActivity(Activity activity) {
		View view = activity.getCurrentFocus();
		// Returns false without touching the manager when nothing has focus or the focused view
		// has no window token.
		if (view != null && view.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			return true;
		}
		return false;
	}
	
	/**
	 * 키보드 표시
	 * 
	 * @param context
	 * @param imm
	 * @param editText
	 */
	public static void showKeyboardWithManager(Context context, InputMethodManager imm, EditText editText, ResultReceiver flags) {
        // Uses the caller's manager instead of looking one up; the context parameter is unused
        // here and in hideKeyboardWithManager.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT, flags);
    }
	
	/**
	 * 키보드 숨김
	 * 
	 * @param context
	 * @param imm
	 * @param editText
	 */
	public static void hideKeyboardWithManager(Context context, InputMethodManager imm, EditText editText) {
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	public static ClipData getClipData(Intent intent) {
		// Returns null whenever AppConfig.isJellyBean() is false, because Intent.getClipData is
		// only available from API 16. Callers must handle null.
		return AppConfig.isJellyBean() ? intent.getClipData() : null;
	}

	public static void showToast(Context context, int resourceId) {
		// resourceId must name a string resource.
		Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
	}
}
