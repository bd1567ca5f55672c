/*
 * Hosts the settings screens in a single-pane fragment stack. onCreate copies the current option
 * values from AppSettings into a snapshot, then pushes the first fragment chosen by the intent's
 * fragment id: 19 for my info, 18 for group settings, 22 for notification settings, and anything
 * else for the main settings. When the screen is left through onBackPressed2, sendOptionUpdate
 * compares the snapshot with AppSettings and sends only the changed keys to the server. The static
 * start methods set that id and the enter animation; modal screens slide in from the bottom and
 * close downward. fragmentStack is created only inside getLayoutId, so onCreate depends on that
 * call having happened before it calls findViews.
 */
package com.lorsatix.mthink.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

/**
 * 사용자 옵션
 */
public class SettingsActivity extends TTTalkActivity {
				
	HttpMethodRequestTask userSession = null;
	FragmentStack fragmentStack = null;
	private boolean isModal = false;
	
	private boolean isShown = false;
	
	//알림 설정의 그룹명. 
	private String groupId = null;
    
	AppSettings settingsStore = null;
	
	private SettingsSnapshot originalOptions = null;
	
	SettingsNotificationListener notificationCallback = new SettingsNotificationFragmentListener(this);
	private OnSettingsChangeListener settingsCallback = new SettingsFragmentListener(this);
	
	public static void startSettings(Activity activity) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		// With CLEAR_TOP, an existing instance in the task is brought forward and any activities
		// above it are closed, instead of stacking a second settings screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_from_right);
	}
	
	public static void startMyInfo(Activity activity) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// onCreate reads 19 as the my-info screen and sets the modal flag.
		intent.putExtra("tttalk_fragment_id", 19);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}
	
	/**
	 * 알림 설정 화면으로 바로 연결한다.
	 */
	public static void startNotificationSettings(Activity activity, String groupId) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_id", 22);
		// A null or empty group id makes onCreate open the notification screen without a title and
		// leaves it non-modal.
		intent.putExtra("tttalk_fragment_group_id", groupId);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSoftInputAdjust() {
		// The keyboard starts hidden, and the window is not resized when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
        		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}
	
	@Override
	public int getId() {
		return 60;
	}

	@Override
	public String getTitleText() {
		// The title is the group id, which stays null unless the screen was opened with id 22.
		return groupId;
	}
	
	@Override
	protected int getLayoutId() {
		// This getter also builds the fragment stack as a side effect, and the pane id it returns
		// is used as the layout.
		fragmentStack = new OnePaneStack(this);
		return fragmentStack.getPaneId();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The snapshot is the baseline for sendOptionUpdate, so only changes made after this point
		// are sent.
		originalOptions = new SettingsSnapshot(this);
		settingsStore = AppSettings.getInstance(this);
		originalOptions.setNoDisturbRepeat(settingsStore.isNoDisturbRepeat());
		originalOptions.setStartTime(settingsStore.getNoDisturbStart());
		originalOptions.setEndTime(settingsStore.getNoDisturbEnd());
		originalOptions.setImageQuality(settingsStore.getImageQuality());
		originalOptions.setPreviewLine(settingsStore.getPreviewLine());
		originalOptions.setSideMenuGroupCount(settingsStore.getSideMenuGroupCount());
		originalOptions.setSideMenuChannelCount(settingsStore.getSideMenuChannelCount());
		originalOptions.setFeedAllWithChannel(settingsStore.isFeedAllWithChannel());
		setSoftInputAdjust();
		fragmentStack.findViews();
		Intent intent = getIntent();
		// A missing extra yields -1, which falls through to the main settings branch.
		int selected = intent.getIntExtra("tttalk_fragment_id", -1);
		if(selected == 19) {
			this.isModal = true;
			MyInfoFragment fragment = MyInfoFragment.newInstance();
			fragment.setListener(new MyInfoBackListener(this));
			fragmentStack.push(fragment, 0, 0);
		} else if(selected == 18) { //SETTING GROUP
			SettingsGroupFragment fragment = SettingsGroupFragment.newInstance();
			fragment.setListener(new GroupSelectedListener(this));
			fragmentStack.push(fragment, 0, 0);
		} else if(selected == 22){
			this.groupId = intent.getStringExtra("tttalk_fragment_group_id");
			// TextUtils.isEmpty is true for both null and "".
			if (!TextUtils.isEmpty(groupId)) {
				isModal = true;
				SettingsNotificationFragment fragment = SettingsNotificationFragment.newThemedInstance(groupId);
				fragment.setListener(notificationCallback);
				fragmentStack.push(fragment, 0, 0);
			} else {
				SettingsNotificationFragment fragment = SettingsNotificationFragment.newInstanceWithoutTitle();
				fragment.setListener(notificationCallback);
				fragmentStack.push(fragment, 0, 0);
			}
		} else {
			// The main settings screen closes with a sideways slide rather than sliding down.
			this.isModal = false;
			SettingsFragment fragment = SettingsFragment.newInstance();
			fragment.setListener(settingsCallback);
			fragmentStack.push(fragment, 0, 0);
		}
	}
	
	
	@Override
    protected void onDestroy() {
    		super.onDestroy();
    }
	
	@Override
    public void onBackPressed2() {
		// Changes are sent before finish, so the request starts while the activity is still alive.
		sendOptionUpdate();
		finish();
		// Modal screens close by sliding down; all others slide to the right.
		if(isModal) {
			overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
			return;
		}
		overridePendingTransition(AnimRes.slide_from_left, AnimRes.slide_to_right);
	}
	
	/**
	 * 변경된 옵션만 모아 서버에 전송한다.
	 */
	private void sendOptionUpdate() {
		JSONObject root = new JSONObject();
		JSONObject userOption = new JSONObject();
		try {
			// Booleans are sent as "1" or "0" and integers as decimal strings; for example,
			// changing the preview line from 2 to 3 sends {"userOption":{"previewCnt":"3"}}.
			if (originalOptions.noDisturbRepeat != settingsStore.isNoDisturbRepeat()) {
				userOption.put("alarmOffRepeatYn", settingsStore.isNoDisturbRepeat() ? "1" : "0");
			}
			
			if (originalOptions.imageQuality != settingsStore.getImageQuality()) {
				userOption.put("fileSizeType", Integer.toString(settingsStore.getImageQuality()));
			}
			
			if (originalOptions.previewLine != settingsStore.getPreviewLine()) {
				userOption.put("previewCnt", Integer.toString(settingsStore.getPreviewLine()));
			}
			
			if (originalOptions.sideMenuGroupCount != settingsStore.getSideMenuGroupCount()) {
				userOption.put("grpDispCnt", Integer.toString(settingsStore.getSideMenuGroupCount()));
			}
			
			if (originalOptions.sideMenuChannelCount != settingsStore.getSideMenuChannelCount()) {
				userOption.put("chnlDispCnt", Integer.toString(settingsStore.getSideMenuChannelCount()));
			}
			
			if (originalOptions.feedAllWithChannel != settingsStore.isFeedAllWithChannel()) {
				userOption.put("chnlIncludeYn", settingsStore.isFeedAllWithChannel() ? "1" : "0" );
			}
			
			if (originalOptions.startTime != settingsStore.getNoDisturbStart()) {
				// The start and end times are put with whatever type the settings getters return,
				// without converting them to strings.
				userOption.put("alarmOffRepeatStarttime", settingsStore.getNoDisturbStart());
			}
			
			if (originalOptions.endTime != settingsStore.getNoDisturbEnd()) {
				userOption.put("alarmOffRepeatEndtime", settingsStore.getNoDisturbEnd());
			}
			
			// If nothing changed, no request is sent.
			if (userOption.length() > 0) {
				root.put("userOption", userOption);
				if(AppLogger.DEBUG) AppLogger.log(SettingsActivity.class.getSimpleName(), "optionUpdateCheck - userOption=" + root.toString());
				sendOptionUpdateRequest(root.toString());
			}	
		} catch (JSONException e) {
			// A JSON error is logged and no request is sent for this exit.
			AppLogger.log(SettingsActivity.class.getSimpleName(), "optionUpdateCheck - Exception=" + e.getMessage(), e);
		}	
	}
	
    @Override
    public void onBackPressed() {
    	// With only the root fragment left, the update task runs instead of a pop; back presses
    	// arrive on the UI thread, so runOnUiThread runs it immediately. A root that is not ready
    	// (a group's notification screen with changes) sends them first and comes back here.
    	if(fragmentStack.isSingle()) {
    		// Returns null when the stack is empty, and that case is also handled by running the
    		// update task.
    		TTTalkFragment root = fragmentStack.peek();
    		if(root == null || root.isReady()) {
    			runOnUiThread(new SettingsActivityUpdateTask(this));
    		}
    		return;
    	}
    	TTTalkFragment fragment = fragmentStack.peek();
    	if(fragment == null || !fragment.isReady()) {
    		return;
    	}
    	// Every fragment except the one whose default index is 17 gets the hidden-keyboard,
    	// no-resize mode back on the way out.
    	if(fragment.getDefaultIndex() != 17) {
    		setSoftInputAdjust();
    	}
    	
    	// An editable fragment at any position other than 2 is refreshed through the main handler
    	// instead of being popped.
    	if(fragment.isEditable() && fragment.getPosition() != 2) {
    		MainHandler.postToMain(new SettingsRefreshTask(this));
		} else {
			fragmentStack.pop();
		}
    }
    
    public void updateGroupOption(String id, String value) {
        // Sends a single group option as an id and value pair; the response goes to
        // GroupOptionUpdateCallback.
        ServerAPIs.requestGroupOption(this, 0, id, value, new GroupOptionUpdateCallback(this));
    }
    
    public void sendOptionUpdateRequest(String body) {
    	// body is the JSON text built by sendOptionUpdate, with the changes nested under
    	// "userOption".
    	ServerAPIs.requestOption(this, 0, body, new OptionUpdateCallback(this));
    }
}
