/*
 * Shows the program screen: the app version for everyone and, only when AppLogger.DEBUG is set, a
 * panel to start or stop the file logger, send its logs, and check or resend push registration.
 * Every button goes through the same DebugClickListener. As a PushRegistrationListener,
 * onPushRegistered sends a client registration request carrying the old key, while onPushError
 * closes the progress dialog, keeps the error id and relabels the resend button. onDestroy clears
 * the static registration listener in GCMIntentService.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.GCMIntentService;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.PushRegistrationListener;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.logging.DebugFileLogger;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

/**
 * <p>디버그 설정 화면입니다.
 */
public class SettingsDebugFragment extends TTTalkFragment implements PushRegistrationListener {

	private final String TAG = SettingsDebugFragment.class.getSimpleName();
	
	DebugFragmentCallback listener = null;
	
	Activity activity = null;
	
    private View titleBar = null;
	private View titleBackground = null;
    private View debugLayout = null;
    private TextView titleText = null;
    private Button leftButton = null;
    private Button rightButton = null;
    
	private TextView versionText = null;
	
	TextView debugStateText = null;
	Button   debugActionButton = null;
	private Button   debugSendButton = null;
	
	Button   pushResendButton = null;
	
	/**
	 * The logger's running state when the view is built decides the initial state text and button
	 * label.
	 */
	DebugFileLogger debugService = AppLogger.getDebugLogger();
	
	CustomDialog progressDialog = null;
	
	String lastError = null;
	
	/**
	 * 팩토리 메소드
	 * @return SettingsDebugFragment를 반환합니다.
	 */
	public static SettingsDebugFragment newInstance() {
		SettingsDebugFragment fragment = new SettingsDebugFragment();
		return fragment;
	}
	
	public void setListener(DebugFragmentCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public int getDefaultIndex() {
		// SettingsActivity.onBackPressed compares this index with 17, so leaving this screen
		// restores the hidden-keyboard mode.
		return 24;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept because onPushRegistered needs it as the request context.
		this.activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(Layout2.settings_debug_fragment, container, false);

		titleBar = ViewUtils.findView(root, ViewIds.layout_title);
		titleBar.setVisibility(View.VISIBLE);
		titleBackground = ViewUtils.findView(titleBar, ViewIds.title_background);
		
		titleText = (TextView)ViewUtils.findView(titleBar, ViewIds.title_title_text);
		leftButton = (Button)ViewUtils.findView(titleBar, ViewIds.title_left_button);
		rightButton = (Button)ViewUtils.findView(titleBar, ViewIds.title_right_button);
		debugLayout = ViewUtils.findView(root, ViewIds.debug_layout);
		// The right title button is hidden, and the left one shares the common click listener.
		rightButton.setVisibility(View.INVISIBLE);
		
		leftButton.setOnClickListener(clickListener);
		// The same screen serves two purposes: a debug title with the panel in debug builds, and
		// the program title with the panel removed otherwise.
		if(AppLogger.DEBUG) {
			titleText.setText("Debug Mode");
			debugLayout.setVisibility(View.VISIBLE);
		} else {
			titleText.setText(StringResourceIds.settings_etc_program);
			debugLayout.setVisibility(View.GONE);
		}
		
		versionText = (TextView)ViewUtils.findView(root, ViewIds.version_text);
		versionText.setText(DeviceInfo.getVersionName());
		
		debugStateText = (TextView)ViewUtils.findView(root, ViewIds.debug_state_text);
		debugActionButton = (Button)ViewUtils.findView(root, ViewIds.debug_action_button);
		debugSendButton = (Button)ViewUtils.findView(root, ViewIds.debug_send_button);
		debugActionButton.setOnClickListener(clickListener);
		debugSendButton.setOnClickListener(clickListener);
		
		// These labels show the logger state only as it is when the view is created.
		if(debugService.isRunning()) {
			debugStateText.setText(StringResourceIds.debug_state_started);
			debugActionButton.setText(StringResourceIds.debug_action_stop);
		} else {
			debugStateText.setText(StringResourceIds.debug_state_stopped);
			debugActionButton.setText(StringResourceIds.debug_action_start);
		}
		debugSendButton.setText(StringResourceIds.debug_action_send);
		
		Button pushCheckButton = (Button)ViewUtils.findView(root, ViewIds.debug_push_action_check);
		pushResendButton = (Button)ViewUtils.findView(root, ViewIds.debug_push_action_resend);
		pushCheckButton.setOnClickListener(clickListener);
		pushResendButton.setOnClickListener(clickListener);
		
		// Built with the view and not cancellable by the user; onPushError and onDestroyView
		// dismiss it if it is still showing.
		progressDialog = ProgressDialogBuilder.show(getActivity());
		progressDialog.setCancelable(false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cast picks the PushRegistrationListener overload of setRegistrationListener when
		// passing null.
		GCMIntentService.setRegistrationListener((PushRegistrationListener)null);
	}
	
	@Override
	public void onDestroyView() {
		// The dialog is dismissed before super.onDestroyView so that its window does not outlive
		// the fragment's view.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPushRegistered(String oldKey) {
        String userId = DeviceInfo.getUserId();

        // The previous error is cleared before a new registration attempt starts.
        lastError = null;
		// A callback made from this fragment and oldKey handles the server response.
		ServerAPIs.requestClientRegister(activity, 1, userId, oldKey, createPushCallback(activity, oldKey));		
	}
	
	@Override
	public void onPushError(String errorId) {
		// The same dismissal check as onDestroyView, so an error that arrives while no dialog is
		// showing does nothing here.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
        }
		AppLogger.log(TAG, "gcmPushError = " + errorId);
		this.lastError = errorId;
		pushResendButton.setText("error 확인");
	}

	
    /**
     * 각종 클릭 이벤트를 처리한다.
     */
    private View.OnClickListener clickListener = new DebugClickListener(this);
    
    /**
     * 푸시 등록 요청 http 콜백
     * @param oldKey 푸시키
     */
	private ResultCallback createPushCallback(Context context, String oldKey) {
		// Each call creates a new callback bound to this fragment and the given old key; the
		// context argument is not passed into it.
		return new PushTokenCallback(this, oldKey);
	}
}
