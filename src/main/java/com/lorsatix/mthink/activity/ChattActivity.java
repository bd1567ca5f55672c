/*
 * Runs the screen for one chat room. The static open helpers start it with a room action code (1
 * to 4) and extras. onCreate turns that code into a ChattRoom, wires the views in setupViews,
 * registers MQTT, sync, upload and download listeners, and starts a LoadChattTask. Outgoing text
 * is stored, appended to the shared messages list, shown, then published through the
 * MqttController to the members currently in readersById; if publishing throws, the stored row is
 * marked with state 2. Attachments go through launchUploadFile, which parks UploadFileTask objects
 * in pendingUploads while the room is created or its members are added again on the server. The
 * many listener classes each hold this activity and call its package-private methods and fields,
 * and onDestroy unregisters them and saves or deletes the input draft.
 */
package com.lorsatix.mthink.activity;

import static com.lorsatix.mthink.logging.AppLogger.debugEnabled;
import static com.lorsatix.mthink.logging.AppLogger.verboseEnabled;
import static com.lorsatix.mthink.ui.ViewUtils.findView;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ChatFileDownloader;
import com.lorsatix.mthink.common.ChatFileUploader;
import com.lorsatix.mthink.common.DataListener;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.PhotoViewerImageProvider;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.common.PhotoViewer;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.common.SyncListener;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskListener;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.activity.UploadListener;
import com.lorsatix.mthink.common.explore.FileItem;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.mqtt.MqttEventListener;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ChatRoomPostResponse;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChatVideo;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.ChattText;
import com.lorsatix.mthink.store.DraftContent;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.MinorStatus;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.FragmentSwitcher;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupPanel;
import com.lorsatix.mthink.ui.view.ChattInputCallbackInterface;
import com.lorsatix.mthink.ui.view.EditTextInputChatt;
import com.lorsatix.mthink.ui.view.ScrollListener;
import com.lorsatix.mthink.ui.view.PanelGridMenu;
import com.lorsatix.mthink.ui.view.SoftKeyboardHandle;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.filter.TextFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 대화방 화면을 위한 액티비티 클래스
 */
public class ChattActivity extends TTTalkActivity {

	/**
	 * Fixed identifier that this screen reports through its TTTalkActivity base.
	 */
	@Override
	public int getId() {
		return 20;
	}
	
	
	/**
	 * Action 1 opens an existing room by its topic. With CLEAR_TOP, an instance of this activity
	 * already in the task is reused and the activities above it are closed. The pending transition
	 * of 0, 0 turns off the switch animation.
	 */
	public static void openRoom(Activity activity, String topic) {
		Intent intent = new Intent(activity, ChattActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatt_room_action", 1);
		intent.putExtra("chatt_room_topic", topic);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
	
	
	/**
	 * Same extras and flags as openRoom, but without overridePendingTransition, so the platform's
	 * default transition plays.
	 */
	public static void openRoomNoAnim(Activity activity, String topic) {
		Intent intent = new Intent(activity, ChattActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatt_room_action", 1);
		intent.putExtra("chatt_room_topic", topic);
		
		activity.startActivity(intent);
	}
	
	
	/**
	 * Same as openRoom, with the new screen sliding in from the right while the old one zooms out.
	 */
	public static void openRoomSlide(Activity activity, String topic) {
		Intent intent = new Intent(activity, ChattActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatt_room_action", 1);
		intent.putExtra("chatt_room_topic", topic);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(
				AnimRes.slide_to_left, 
				AnimRes.slide_zoom_out);
	}
	
	
	/**
	 * Action 2 starts a one-to-one chat from a user id. onCreate reuses the room found for that
	 * member, or builds a new room with no topic.
	 */
	public static void openUserChat(Activity activity, String userId) {
		Intent intent = new Intent(activity, ChattActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatt_room_action", 2);
		intent.putExtra("tttalk_fragment_user_id", userId);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(
				AnimRes.slide_to_left, 
				AnimRes.slide_zoom_out);
	}
	
	
	/**
	 * Action 3 opens a group room. The slide from the bottom is undone by onBackPressed2, which
	 * checks for action 3 and slides the screen back down.
	 */
	public static void openGroupChat(Activity activity, String groupId) {
		Intent intent = new Intent(activity, ChattActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatt_room_action", 3);
		intent.putExtra("tttalk_fragment_group_id", groupId);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(
				AnimRes.slide_from_bottom, 
				AnimRes.hold);
	}
	
	
	/**
	 * Action 4 builds a room from a list of user ids. onCreate closes the screen if fewer than two
	 * ids arrive or if any id is unknown.
	 */
	public static void openMembersChat(Activity activity, String[] members) {
		Intent intent = new Intent(activity, ChattActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatt_room_action", 4);
		intent.putExtra("chatt_room_members", members);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(
				AnimRes.slide_to_left, 
				AnimRes.slide_zoom_out);
	}
	
	
	/**
	 * Action 1 plus a search word and the row id of the hit to show first. onCreate reads the two
	 * search extras only when the room lookup succeeds, and a non-empty word opens the search bar
	 * in place of the input bar.
	 */
	public static void openSearchChat(Activity activity, String topic, 
			String searchWord, long searchChatId) {
		Intent intent = new Intent(activity, ChattActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatt_room_action", 1);
		intent.putExtra("chatt_room_topic", topic);
		intent.putExtra("chatt_search_word", searchWord);
		intent.putExtra("chatt_search_chat_id", searchChatId);
		
		activity.startActivity(intent);
	}
	
	
	/** "No position" as indexOfId returns it. */
	static final int NO_INDEX = defaultId, NO_POSITION = defaultId;
	/** "No message" for the search and unread row ids. */
	static final long NO_ID = lastId, NO_MESSAGE_ID = lastId, NO_SEARCH_ID = lastId;
	
	private Button addMemberButton;
	private View leaveButton, deleteButton;
	
	LayoutInflater inflater = null;
	FragmentSwitcher fragmentSwitcher = null;
	Resources resources = null;
	View titleBackground = null;
	TextView titleText = null;
	private Button titleLeftButton = null;
	Button titleRightButton = null, titleSearchButton = null;
	private View searchLayout = null;
	EditText searchText = null;
	private SoftKeyboardHandle keyboardHandle = null;
	UiListView listView = null;
	private Button sendButton = null, attachButton = null;
	Button newMessageButton = null;
	View attachedLayout = null;
	private ImageView attachedImage = null;
	EditTextInputChatt inputText = null;
	View inputLayout = null;
	PopupPanel popupPanel = null;
	private ViewGroup panelLayout = null;
	private PanelGridMenu gridMenu = null;
	DrawerLayout drawerLayout = null;
	View drawerMenuPane = null;
	UiListView drawerList = null;
	/**
	 * The room being shown. onCreate sets it from the launch action and setRoom replaces it;
	 * setupViews, updateTitle and most send paths read room.type and room.topic.
	 */
	ChattRoom room = null;
	private int titleColor = 0;
	ItemAdapter listAdapter = null;
	/**
	 * Adapter for the drawer's member list. It may stay null, so getMemberCount and exportChatText
	 * check it; setRoom refills it with the new room's members.
	 */
	ItemAdapter cursorAdapter = null;
	/**
	 * Raw list of ChattMessage rows backing listAdapter. sendText and sendInput append to it, and
	 * indexOfId and the two find methods scan it from the front, so the first match wins.
	 */
	ArrayList messages = new ArrayList();
	ArrayList menuItems = new ArrayList();
	TalkDataSet dataSet = TalkDataSet.getInstance();
	private SettingStore settings = null;
	RequestManager requestManager = null;
	SyncDataController syncController = null;
	BitmapPool bitmapPool = new BitmapPool();
	ChatFileDownloader fileDownloader = ChatFileDownloader.getInstance();
	ChatFileUploader fileUploader = ChatFileUploader.getInstance();
	private BadgeCounter badgeCounter = BadgeCounter.getInstance();
	private NotificationController notificationController = null;
	MqttController mqttController = null;
	/**
	 * Current user's id. It is the sender id of outgoing messages and is compared with senderId to
	 * tell own messages from others.
	 */
	String userSecret = DeviceInfo.getUserId();
	String userName = SessionConfig.getUserName();
	String searchWord = null;
	/**
	 * Row id of the current search hit. The prev and next helpers look it up in searchHits with
	 * indexOf.
	 */
	long searchChatId = lastId;
	/**
	 * Ordered row ids of the search hits; setSearchMode(false) clears it.
	 */
	ArrayList<Long> searchHits = new ArrayList<Long>();
	long savedSearchId = lastId;
	/**
	 * Pending server requests. isTaskRunning on makeRoomTask stops a second create or member-add
	 * request, and on exitRoomTask stops a second exit while one is running.
	 */
	HttpMethodRequestTask makeRoomTask = null, exitRoomTask = null;
	
	int counter = 0;
	private Uri cameraUri = null;
	DraftContent draft = null;
		
	LoadChattTask loadTask = null;
	/**
	 * Member ids accepted once by putReader. A member in this set skips the membership check on
	 * later calls, even after popReader has removed the member's last client.
	 */
	private HashSet readerIds = new HashSet();
	/**
	 * Maps each present member id to a HashSet of client ids. Its key set is the recipient list
	 * for every outgoing message and retry.
	 */
	ConcurrentHashMap readersById = new ConcurrentHashMap();
	/**
	 * active gates the read notices in onPause and onResume; onDestroy and onBackPressed2 clear
	 * it. finishing makes isActivityResumed return false.
	 */
	boolean active = false, finishing = false, ready = false;
	CustomDialog progressDialog = null;
	TaskRegistry taskRegistry = new TaskRegistry();
	
	/**
	 * Each listener below is built with the instance and holds this activity, so it exists before
	 * onCreate and setupViews hand it to views or controllers.
	 */
	private MqttEventListener mqttListener = new ChattRoomMqttListener(this);
	private ChattInputCallbackInterface keyboardListener = new ChattInputCallback(this);
	private DrawerListener drawerListener = new ChattDrawerListener(this);
	/**
	 * Read only by the scheduling loop in sendTestMessages.
	 */
	boolean testRunning = false;
	View.OnClickListener rightButtonListener = new ChattRightButtonListener(this);
	private View.OnClickListener clickListener = new ChattClickListener(this);
	ResultCallback resultCallback = new ChattHttpListener(this);
	private ScrollListener scrollListener = new ChattScrollListener(this);
	ChattEventCallback eventCallback = new ChattEventHandler(this);
	TaskListener taskListener = new ChattTaskListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ImageItemClickListener(this);
	private UploadListener fileUploadListener = new UploadListener(this);
	private DataListener dataListener = new ChattUpdateListener(this);
	private ListViewEventListener messageViewProvider = new MemberListViewProvider(this);
	private ListViewEventListener memberViewProvider = new MessageViewProvider(this);
	View.OnClickListener itemActionListener = new ReadCountClickListener(this);
	private SyncListener syncListener = new ChattLoadCallback(this);
	ChatItemListener messageItemListener = new ChattItemClickListener(this);
	PhotoViewerImageProvider photoViewerListener = new ThumbnailProvider(this);
	/**
	 * Handler created with the activity, so its messages run on the thread that created the
	 * activity.
	 */
	final Handler handler = new Handler();
	int totalRecordCount = 0;
	boolean loadingUsers = false, isMemberPopupShown = false;
	
	/**
	 * Launch action code from the intent; onBackPressed2 uses it to pick the exit animation.
	 */
	private int action;
	
	
	/**
	 * Makes the window resize when the keyboard opens and keeps the keyboard hidden at first.
	 * onBackPressed calls it again before it pops or refreshes a fragment.
	 */
	final void adjustSoftInput() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	
	public String getTopic() {
		return room != null ? room.topic : null;
	}
	
	
	public boolean isActive() {
		return active;
	}
	
	
	/**
	 * Reads searchLayout, so it needs setupViews to have run.
	 */
	final boolean isSearchVisible() {
		return searchLayout.getVisibility() == View.VISIBLE;
	}
	
	
	final void setSearchMode(boolean isVisible) {
		if (isVisible) {
			searchLayout.setVisibility(View.VISIBLE);
			searchText.setText(searchWord);
			searchText.requestFocus();
			// The refresh is posted so that it runs after the newly visible search bar has been
			// laid out.
			searchLayout.post(new ChattRefreshRunnable(this));
		} else {
			// Clearing the word and the hits makes both hit checks return false. The input bar and
			// drawer are turned back on because onCreate turns them off when the screen opens with
			// a search word.
			searchWord = null;
			searchHits.clear();
			searchLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			inputText.requestFocus();
			drawerLayout.setEnabled(true);
		}
	}
	
	
	/**
	 * For hits [5, 9, 12] and current id 9, indexOf gives 1, and 1 > 0 is true. If the current id
	 * is not in the list, indexOf gives -1 and the result is false.
	 */
	final boolean hasPrevSearchHit() {
		return !searchHits.isEmpty() 
				&& searchHits.indexOf(searchChatId) > 0;
	}
	
	
	/**
	 * For hits [5, 9, 12] and current 12, 2 > 2 is false. If the current id is absent, indexOf
	 * gives -1, so the check is true for any non-empty list.
	 */
	final boolean hasNextSearchHit() {
		return !searchHits.isEmpty() 
				&& searchHits.size() - 1 > searchHits.indexOf(searchChatId);
	}
	
	
	/**
	 * For hits [5, 9, 12], current 5 gives next index 1 and returns 9. An absent current id gives
	 * index 0 and returns 5. With no next hit it returns lastId.
	 */
	final long getNextSearchId() {
		if (hasNextSearchHit()) {
			int next = searchHits.indexOf(searchChatId) + 1;
			if (searchHits.size() - 1 >= next) {
				return (Long) searchHits.get(next);
			}
		}
		
		return lastId;
	}
	
	
	/**
	 * For hits [5, 9, 12] and current 12, the previous index is 1 and 9 is returned. The first hit
	 * or an absent id returns lastId.
	 */
	final long getPrevSearchId() {
		if (hasPrevSearchHit()) {
			int prev = searchHits.indexOf(searchChatId) - 1;
			if (prev >= 0) {
				return (Long) searchHits.get(prev);
			}
		}
		
		return lastId;
	}
	
	
	/**
	 * The long is boxed to a Long, and contains compares with equals, so values match by number.
	 */
	final boolean containsSearchHit(long hit) {
		return searchHits.contains(hit);
	}
	
	
	@Override
	protected int getLayoutId() {
		return Layout2.chatt_activity;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Shows a progress dialog that cannot be cancelled; onDestroy dismisses it.
	    super.onCreate(savedInstanceState);
	    
	    progressDialog = ProgressDialogBuilder.show(this);
	    progressDialog.setCancelable(false);
	    
	    adjustSoftInput();
	    
	    // Default title color. The group branch below replaces it with the group's palette color.
	    titleColor = getResources().getColor(
	    		ColorResources.title_bar_background_color);
	    Intent intent = getIntent();
	    
	    // The code is stored in the action field while the switch reads it. A missing extra gives
	    // 0, which falls to the default branch.
	    switch (action = intent.getIntExtra("chatt_room_action", 0)) {
	    case 1:
	    	String topic = intent.getStringExtra("chatt_room_topic");
	    	if (!TextUtils.isEmpty(topic)) {
	    		room = dataSet.getChatRoom(topic);
	    		// An unknown topic shows a dialog with a retry listener and returns before
	    		// setupViews, so no views, listeners or load task are set up.
	    		if (room == null) {
	    			AppLogger.error("ChattActivity", "onCreate - [NAVER GET HERE] no exist ChattRoom, topic=" + topic);
					MessageDialogBuilder.show(this, 4278190080L, String.format(
							"Room isn't exist, room number is (%s)", ChattRoom.parseRoomId(topic)), 
							new ChattDialogRetryListener(this)).show();
					return;
	    		}
	    		
	    		searchWord = intent.getStringExtra("chatt_search_word");
	    		searchChatId = intent.getLongExtra("chatt_search_chat_id", lastId);
	    		if (debugEnabled) {
	    			AppLogger.error("ChattActivity", "onCreate - mSearchCurrentId=" + searchChatId + ", mSearchWord=" + searchWord);
	    		}
	    	}
	    	break;
	    case 2:
	    	String userId = intent.getStringExtra("tttalk_fragment_user_id");
	    	// A null id skips the lookup and takes the same error path as an unknown user.
	    	UserRecord user = userId == null ? null : dataSet.getUser(userId);
	    	if (user == null) {
    			AppLogger.error("ChattActivity", "onCreate - [NAVER GET HERE] no exist User, userId=" + userId);
				MessageDialogBuilder.show(this, 4278190080L, String.format(
						"User isn't exist, user number is (%s)", userId), 
						new ChattDialogReconnectListener(this)).show();
				return;
	    	}
	    	
	    	// Reuses the room already found for this member. Otherwise it builds a type-20 room
	    	// with no topic, and launchUploadFile creates that room on the server before the first
	    	// upload.
	    	room = dataSet.findChatRoomByMembers(userId);
			if (room == null) {
				room = new ChattRoom();
				room.type = 20;
				room.addMember(user);
			} else if (room.type == 20 
					|| room.type == 40) {
				// A reused room of type 20 or 40 with no members loaded gets this user added, so
				// the title and member-based requests have someone to name.
				if (room.getMemberCount() == 0) {
					room.addMember(user);
				}
			}
	    	break;
	    case 3:
	    	String groupId = intent.getStringExtra("tttalk_fragment_group_id");
	    	Group group = groupId == null ? null : 
	    			dataSet.getGroup(groupId);
	    	// An unknown group closes the screen through onBackPressed2 and returns.
	    	if (group == null) {
    			AppLogger.error("ChattActivity", "onCreate - [NAVER GET HERE] no exist Group, groupId=" + groupId);
	    		onBackPressed2();
				return;
	    	}
	    	
	    	titleColor = AppConfig.getPaletteColor(group.groupColor);
	    	// A new group room gets a topic from toChatPath right away. Unlike user and member
	    	// rooms, it skips the create step in launchUploadFile.
	    	room = dataSet.findDirectChatRoom(groupId);
			if (room == null) {
				room = new ChattRoom();
				room.topic = ChattRoom.toChatPath(groupId);
				room.type = 10;
				room.setGroup(group);
			}
	    	break;
	    case 4:
	    	String[] members = intent.getStringArrayExtra("chatt_room_members");
	    	// At least two ids are required; for example, ["a"] closes the screen.
	    	if (members == null || members.length <= 1) {
	    		onBackPressed2();
				return;
	    	}
	    	
	    	ArrayList memberList = new ArrayList();
	    	for (int i = 0; i < members.length; i++) {
	    		UserRecord member = dataSet.getUser(members[i]);
	    		// One unknown id stops the whole launch; members already collected are dropped.
	    		if (member == null) {
	    			AppLogger.error("ChattActivity", "onCreate - [NAVER GET HERE] no exist Member, memberId=" + members[i]);
	    			onBackPressed2();
					return;
	    		}
	    		
	    		memberList.add(member);
	    	}
	    	
	    	// New type-30 room with no topic. It is created on the server when the first upload
	    	// needs it.
	    	room = new ChattRoom();
	    	room.type = 30;
			room.setMembers(memberList);
	    	break;
	    default:
			AppLogger.error("ChattActivity", "onCreate - [NAVER GET HERE] no exist action- EXTRA_ROOM_ACTION is " + action);
	    	onBackPressed2();
			return;
	    }
	    
	    if (debugEnabled || verboseEnabled) {
	    	AppLogger.info("ChattActivity", "onCreate - action=" + action + ", topic=" + room.topic);
	    }
	    
	    requestManager = ImageLoader.getRequestManager(this);
	    settings = SettingStore.getInstance(this);
	    inflater = getLayoutInflater();
	    
	    // setupViews reads room.type, so the room must be set first.
	    setupViews();
	    
		// Group rooms (type 10) hide add-member, leave and their divider. This runs after
		// setupViews because leaveButton is assigned there.
		if (room.type == 10) {
			findView(this, ViewIds.drawer_btn_add_member).setVisibility(View.GONE);
    		leaveButton.setVisibility(View.GONE);
    		findView(this, ViewIds.divider_btn_bottom).setVisibility(View.GONE);
		}
		
		// Opened from openSearchChat: the search bar replaces the input bar and the drawer is
		// turned off until setSearchMode(false).
		if (!TextUtils.isEmpty(searchWord)) {
			searchLayout.setVisibility(View.VISIBLE);
			searchText.setText(searchWord);
			inputLayout.setVisibility(View.GONE);
			drawerLayout.setEnabled(false);
		}
		
		// setAttachedVisible and sendInput need these attachment views.
		attachedLayout = findView(this, ViewIds.layout_image_attached);
		attachedImage = (ImageView) findView(this, ViewIds.attached_image);
		attachedImage.setOnClickListener(clickListener);
		
		// onDestroy undoes each of these registrations.
		mqttController = MqttController.getInstance(this);
		mqttController.addConnectionListener(mqttListener);
		
		syncController = SyncDataController.getInstance(this);
		syncController.setCallback(syncListener);
		
		notificationController = NotificationController.getInstance(this);
		
		fileUploader.addListener(fileUploadListener);
		fileDownloader.addListener(dataListener);
		
		// Loading starts last, after every view and listener it may touch exists.
		loadTask = new LoadChattTask(this);
		loadTask.start();
	}
	
	
    /**
     * Buttons for moving between search hits; setupViews starts them disabled.
     */
    Button prevButton, nextButton;
    final int thresholdPx = DisplayUtil.dpToPx(100.0f);
    
    
    @SuppressLint("NewApi")
	private void setupViews() {
    	resources = getResources();
    	
    	// 타이틀 영역
    	View roomView = findView(this, ViewIds.drawer_layout);
    	View contentView = findView(this, ViewIds.one_pane);
    	// Holds the fragment stack that onBackPressed peeks at and pops.
    	fragmentSwitcher = new FragmentSwitcher(this, contentView, roomView);
    	
    	titleBackground = findView(roomView, ViewIds.title_background);
    	titleText = (TextView) findView(roomView, ViewIds.title_title_text);
    	titleLeftButton = (Button) findView(roomView, ViewIds.title_left_button);
    	titleRightButton = (Button) findView(roomView, ViewIds.title_right_button);
    	titleSearchButton = (Button) findView(roomView, ViewIds.title_search_button);
    	titleLeftButton.setOnClickListener(clickListener);
    	titleRightButton.setOnClickListener(clickListener);
    	titleSearchButton.setOnClickListener(clickListener);
    	
    	 // For room types 50 and 51, search is hidden and the right button becomes a plain white
    	 // text button. Its listener replaces the shared click listener set above, and further
    	 // down the drawer is locked closed for the same types.
    	 if (room.type == 50 
         		|| room.type == 51) {
        	 titleSearchButton.setVisibility(View.GONE);
        	 titleRightButton.setText("상담종료 ");
        	 titleRightButton.setTextColor(Color.WHITE);
        	 titleRightButton.setBackgroundResource(0);
        	 titleRightButton.setOnClickListener(rightButtonListener);
         } else {
        	 titleRightButton.setBackgroundResource(DrawableIds.btn_title_more_selector);
         }
    	
    	// 개발시에만 동작하도록...
    	if (debugEnabled) {
    		titleText.setOnClickListener(clickListener);
    	}
    	
    	titleBackground.setBackgroundColor(titleColor);
    	updateTitle();
    	// Requires API 16 or higher. It animates size changes in the title bar over 250 ms.
    	if (AppConfig.isJellyBean()) {
    		ViewGroup titleLayout = (ViewGroup) 
    				findView(roomView, ViewIds.layout_title);
    		LayoutTransition lt = new LayoutTransition();
    		lt.enableTransitionType(LayoutTransition.CHANGING);
    		lt.setDuration(250);
    		titleLayout.setLayoutTransition(lt);
    	}
    	
    	findView(roomView, ViewIds.search_cancel_button).setOnClickListener(clickListener);
    	searchLayout = findView(roomView, ViewIds.layout_search);
    	searchText = (EditText) findView(roomView, ViewIds.edit_text_search);
    	searchText.setHint(String.format(getResources().getString(
    			StringResourceIds.search_tab_hint, 
    			getResources().getString(StringResourceIds.search_tab_chat))));
    	searchLayout.setVisibility(View.GONE);
    	
    	searchText.setOnEditorActionListener(new ChattSearchEditorListener(this));
    	
    	prevButton = (Button) findView(roomView, ViewIds.title_prev_button);
    	nextButton = (Button) findView(roomView, ViewIds.title_next_button);
    	prevButton.setOnClickListener(clickListener);
    	nextButton.setOnClickListener(clickListener);
    	prevButton.setEnabled(false);
    	nextButton.setEnabled(false);
    	
    	// Drawer buttons
    	drawerLayout = (DrawerLayout) findView(roomView, ViewIds.drawer_layout);
    	drawerMenuPane = findView(roomView, ViewIds.drawer_menu_pane);
    	drawerList = (UiListView) findView(roomView, ViewIds.drawer_list);
    	addMemberButton = (Button) findView(roomView, ViewIds.drawer_btn_add_member);
    	leaveButton = findView(roomView, ViewIds.drawer_btn_leave);
    	deleteButton = findView(roomView, ViewIds.drawer_btn_delete);
    	addMemberButton.setOnClickListener(clickListener);
    	leaveButton.setOnClickListener(clickListener);
    	deleteButton.setOnClickListener(clickListener);
    	
    	// Drawer width is about 85% of the screen. The division by 10 is integer division and
    	// happens first: 1080 px gives 108 × 8.5 = 918, and 1085 px also gives 918.
    	int screenWidth = DisplayUtil.getScreenWidth(resources);
    	ViewGroup.LayoutParams lp = drawerMenuPane.getLayoutParams();
    	lp.width = (int) (screenWidth / 10 * 8.5f);
    	lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    	drawerMenuPane.setLayoutParams(lp);
    	
		drawerLayout.setDrawerListener(drawerListener);
		drawerLayout.closeDrawer(drawerMenuPane);
		
		if (room.type == 50 
        		|| room.type == 51) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
    	
    	drawerList.setOnGetListViewEventListener(messageViewProvider);
    	drawerList.setOnItemClickListener(itemClickListener);
    	
    	// 입력 영역
    	keyboardHandle = (SoftKeyboardHandle) findView(roomView, ViewIds.kayboar_handler);
    	keyboardHandle.setOnKeyboardChangeListener(keyboardListener);
    	
        // One grid menu is shared by the popup and the inline panel. Its item ids 10, 12, 13 and
        // 14 equal the request codes used by pickPhotoFromGallery, takePhoto, pickVideo and
        // pickFile.
        gridMenu = (PanelGridMenu) inflater.inflate(Layout2.panel_grid_menu, null);
		gridMenu.addItem(10, DrawableIds.btn_chat_panel_image_selector, 
				resources.getString(StringResourceIds.chatt_zone_attach_menu_photo));
		gridMenu.addItem(12, DrawableIds.btn_chat_panel_camera_selector, 
				resources.getString(StringResourceIds.chatt_zone_attach_menu_camera));
		gridMenu.addItem(13, DrawableIds.btn_chat_panel_video_selector, 
				resources.getString(StringResourceIds.chatt_zone_attach_menu_video));
		gridMenu.addItem(14, DrawableIds.btn_chat_panel_file_selector, 
				resources.getString(StringResourceIds.chatt_zone_attach_menu_file));
		gridMenu.setOnItemClickListener(scrollListener);
		
		// Inline panel that is shown in place of the keyboard; it starts hidden.
		panelLayout = (ViewGroup) findViewById(ViewIds.layout_panel);
		panelLayout.setVisibility(View.GONE);
		
		inputLayout = findView(roomView, ViewIds.chatt_input_layout);
		inputText = (EditTextInputChatt) findView(roomView, ViewIds.edit_chatt_input);
		sendButton = (Button) findView(roomView, ViewIds.btn_chatt_send);
    	attachButton = (Button) findView(roomView, ViewIds.btn_attachement);
    	newMessageButton = (Button) findView(roomView, ViewIds.btn_new_chatt_arrived);
    	sendButton.setOnClickListener(clickListener);
    	attachButton.setOnClickListener(clickListener);
    	newMessageButton.setOnClickListener(clickListener);
    	newMessageButton.setVisibility(View.GONE);
    	
    	inputText.setOnResizeListener(new ChattTextInputListener(this));
    	inputText.setOnTouchListener(new ChattTouchDismissListener(this));
    	
    	// 메시지 영역
    	listView = (UiListView) findView(roomView, ViewIds.list_view);
		// Newest messages sit at the bottom, and older pages are loaded from the top. Loading more
		// starts switched off here.
		listView.setStackFromBottom(true);
		listView.setLoadMoreFromTop(true);
		listView.setMoreLoadEnable(false);
		listView.setOnGetListViewEventListener(memberViewProvider);
		// The adapter reads the messages list, so any change to that list needs
		// notifyDataSetChanged before it shows.
		listAdapter = listView.createListAdapter(this, messages);
		listView.setAdapter(listAdapter);
		listView.setOnTouchListener(new ChattListTouchListener(this));
		listView.setOnScrollListener(new ChattListScrollListener(this));
		listView.setOnLoadMoreListener(new ChattLoadMoreListener(this));
    }
    
    
    /**
     * The visibility checks keep repeated calls from restarting the animation. Input is turned off
     * while an image is attached, so sendInput uploads the image rather than text.
     */
    final void setAttachedVisible(boolean visible) {
    	if (visible) {
    		if (attachedLayout.getVisibility() != View.VISIBLE) {
    			attachedLayout.setVisibility(View.VISIBLE);
    			Animation animation = AnimationUtils.loadAnimation(this, AnimRes.slide_from_bottom);
    			attachedLayout.startAnimation(animation);
    			inputText.setEnabled(false);
    		}
    	} else if (attachedLayout.getVisibility() == View.VISIBLE) {
    		// When hiding, input is turned back on at once. The layout is hidden by the listener
    		// attached to the slide-down animation.
    		inputText.setEnabled(true);
    		Animation animation = AnimationUtils.loadAnimation(this, AnimRes.slide_to_bottom);
    		animation.setAnimationListener(new ChattFadeOutListener(this));
    		attachedLayout.startAnimation(animation);
    	}
    }
    
    
   	/**
   	 * Returns false once finishing is set, even if the base class still reports the screen in the
   	 * foreground.
   	 */
   	public boolean isActivityResumed() {
   		boolean resumed = super.isForeground();
   		
   		return finishing ? false : resumed;
   	}
    
    
	@Override
	protected void onPause() {
		// The attach panel is closed before the base pause runs.
		if (isKeypadAttachPanelShown()) {
			hideKeypadAttachPanel();
		}
		
		super.onPause();
		
		String topic = room != null ? room.topic : null;
		// A notice is sent only while active, not finishing, and with a topic. A room not yet
		// created on the server has an empty topic and sends nothing.
		if (active && !finishing && !TextUtils.isEmpty(topic)) {
			if (debugEnabled) {
				AppLogger.info("ChattActivity", "onPause - chatActivity is pause, so sendChatReadLeave");
			}
			
			mqttController.sendTyping(room.topic, userSecret);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		isMemberPopupShown = false;
		
		if (debugEnabled) {
			AppLogger.info("ChattActivity", "onResume - chatActivity is onResumed");
		}
		
		String topic = room != null ? room.topic : null;
		if (!TextUtils.isEmpty(topic)) {
			// Opening the room clears its chat notifications.
			notificationController.cancelChatNotification(topic);
			
			if (active && !finishing) {
				if (debugEnabled) {
					AppLogger.info("ChattActivity", "onResume - chatActivity is resumed, so sendChatReadEnter");
				}
				
				// The read acknowledgement carries the earliest unread time for this user in the
				// room.
				long earliestUnreadTime = dataSet.getEarliestUnreadTime(
						room.topic, userSecret);
				mqttController.sendReadAck(room.topic, earliestUnreadTime);
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (debugEnabled) {
			AppLogger.info("ChattActivity", "onDestroy - chatActivity is destroied");
		}
		// Cleared first, so callbacks that check active stop acting on this screen.
		active = false;
		
		ProfileViewer.getInstance().destroy();
		PhotoViewer.getInstance().destroy();
		
		// Each removal is guarded by a null check.
		if (mqttController != null) {
			mqttController.removeConnectionListener(mqttListener);
		}
		
		if (fileUploader != null) {
			fileUploader.removeListener(fileUploadListener);
		}
		
		if (fileDownloader != null) {
			fileDownloader.removeListener(dataListener);
		}
		
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// Releases the bitmaps pooled for this screen.
		bitmapPool.clear();
		
		String topic = getTopic();
		if (!TextUtils.isEmpty(topic)) {
			// Sets the room's badge count to zero.
			badgeCounter.setCountForKey(topic, 0);
			
			mqttController.sendTyping(room.topic, userSecret);
			mqttController.notifyTopic(topic);
			
		    try {
		        // Text 저장 (데이터가 없으면 제거)
		        String textDraft = inputText.getText().toString();
		        if (!TextUtils.isEmpty(textDraft)) {
		            if (draft != null) {
		            	draft.setTextDraft(topic, textDraft);
		            	draft.update2(this, draft.toContentValues());
		            } else {
		                DraftContent newInfo = new DraftContent();
		                newInfo.setTextDraft(topic, textDraft);
		                newInfo.insert2(this);
		            }
		        } else if (draft != null) {
		        	draft.delete2(this);
		        }
		    } catch (Exception ignored) {
		    	AppLogger.info("ChattActivity", "onDestroy - Exception=" + ignored.getMessage(), ignored);
		    }
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Each press handles only the first match in this order: profile viewer, photo viewer,
		// attach panel, drawer, search bar, fragment stack, then closing the screen.
		ProfileViewer profileViewer = ProfileViewer.getInstance();
		
		if (profileViewer.isVisible()) {
			profileViewer.hide();
		} else {
			PhotoViewer photoViewer = PhotoViewer.getInstance();
			if (photoViewer.isShowing()) {
				photoViewer.closeWithAnimation(true);
			} else if (isKeypadAttachPanelShown()) {
				hideKeypadAttachPanel();
			} else if (drawerLayout.isDrawerOpen(drawerMenuPane)) {
				drawerLayout.closeDrawer(drawerMenuPane);
			} else if (isSearchVisible()) {
				setSearchMode(false);
			} else if (!fragmentSwitcher.isEmpty()) {
				TTTalkFragment fragment = fragmentSwitcher.peek();
				// If the top fragment is not ready, the press does nothing.
				if (fragment.isReady()) {
					adjustSoftInput();
					
					// An editable fragment at any position other than 2 gets a posted header
					// refresh; any other fragment is popped.
					if (fragment.isEditable() && fragment.getPosition() != 2) {
						MainHandler.postToMain(new ChattHeaderRefreshRunnable(this));
					} else {
						fragmentSwitcher.removeTopDefault();
					}
				}
			} else {
				onBackPressed2();
			}
		}
	}
	
	
	/**
	 * Ignores empty ids and the current user, and logs an empty client id. A known member gets the
	 * client added straight away. A new member is accepted only as an active group member in
	 * type-10 rooms, or as a named room member otherwise. For example, member u1 arriving from
	 * clients c1 and c2 gives readersById {u1: {c1, c2}}.
	 */
	final void putReader(String memberId, String clientId) {
		if (!TextUtils.isEmpty(memberId)
				 && !userSecret.equals(memberId)) {
			if (!TextUtils.isEmpty(clientId)) {
				if (readerIds.contains(memberId)) {
					if (readersById.containsKey(memberId)) {
						((HashSet) readersById.get(memberId)).add(clientId);
					} else {
						HashSet hs = new HashSet();
						hs.add(clientId);
						readersById.put(memberId, hs);
					}
				} else if (room.type == 10) {
					Group group = room.getGroup();
					if (group != null) {
						if (dataSet.hasActiveGroupMember(group.groupId, memberId)) {
							if (readersById.containsKey(memberId)) {
								((HashSet) readersById.get(memberId)).add(clientId);
							} else {
								HashSet hs = new HashSet();
								hs.add(clientId);
								readersById.put(memberId, hs);
							}
							
							readerIds.add(memberId);
						}
					}
				} else if (room.hasMemberName(memberId)) {
					if (readersById.containsKey(memberId)) {
						((HashSet) readersById.get(memberId)).add(clientId);
					} else {
						HashSet hs = new HashSet();
						hs.add(clientId);
						readersById.put(memberId, hs);
					}
					
					readerIds.add(memberId);
				}
			} else {
				AppLogger.error("ChattActivity", "putMapReader - clientId is NULL");
			}
		}
	}
	
	
	/**
	 * Removes one client. When a member's set becomes empty, the member leaves readersById and so
	 * stops receiving messages, but stays in readerIds.
	 */
	final void popReader(String memberId, String clientId) {
		if (!TextUtils.isEmpty(clientId)) {
			if (readersById.containsKey(memberId)) {
				HashSet hs = (HashSet) readersById.get(memberId);
				hs.remove(clientId);
				
				if (hs.isEmpty()) {
					readersById.remove(memberId);
				}
				
				if (debugEnabled) {
					AppLogger.info("ChattActivity", "popMapReader - mMapReader.size=" + readersById.size()
							+ ", readerId=" + memberId + ", clientId=" + clientId);
				}
			}
		} else {
			AppLogger.error("ChattActivity", "popMapReader - clientId is NULL");
		}
	}
	
	
	/**
	 * Group rooms count the member adapter's rows, and an empty adapter reports 999; for example,
	 * 0 rows gives 999 and 7 rows gives 7. Other rooms, or a null adapter, use the room's own
	 * member count.
	 */
	final int getMemberCount() {
		if (room.type == 10) {
			if (cursorAdapter != null) {
				return cursorAdapter.getCount() < 1 ? 999 
						: cursorAdapter.getCount();
			}
		}
		
		return room.getMemberCount();
	}
	
	
	/**
	 * Schedules 70 messages, the i-th at 250 × i ms, so the last one goes at 17,500 ms. The loop
	 * finishes scheduling at once, so clearing testRunning later does not remove runnables already
	 * posted.
	 */
	final void sendTestMessages() {
		testRunning = true;
		String nickname = DeviceInfo.getUserNickname();
		int millis = 250, count = 70;
		
		for (int i = 1; i <= count && testRunning; i++) {
			final String message = String.format(
					"[%s] Test Message [%d]", nickname, i);
			MainHandler.postToMainDelayed(
					new ChattTopicRunnable(this, message), millis * i);
		}
	}
	
	
	/**
	 * Builds a text message with state 0, marked as read, and with a local id from generateMsgId.
	 * insert2 runs before the list add so the row id is there if the publish fails.
	 */
	final void sendText(String plainText) {
		try {
			if (!TextUtils.isEmpty(plainText)) {
				String topic = room.topic;
				
				long msgTime = System.currentTimeMillis();
				ChattMessage textInfo = new ChattText();
				textInfo.topic = topic;
				textInfo.contentType = 1;
				textInfo.msgType = 1;
				textInfo.msgId = TextFormatter.generateMsgId(userName);
				textInfo.senderId = userSecret;
				textInfo.msgTime = msgTime;
				textInfo.msgState = 0;
				textInfo.msgRead = true;
				textInfo.parseContent(plainText);
				
				textInfo.insert2(this);
			    messages.add(textInfo);
			    refreshList();
			    
				if (debugEnabled || verboseEnabled) {
			    	AppLogger.info("ChattActivity", "sendMessage - topic=" + topic + ", message=" + plainText);
			    }
				
			    // The scroll to the bottom waits 200 ms so that the refreshed list has been laid
			    // out.
			    listView.postDelayed(new ChattListBottomRunnable(this), 200);
				
				try {
					// Recipients are the members present at this moment, taken from readersById.
					textInfo.setRecipients(((AbstractMap) readersById).keySet());
					mqttController.sendStoreChat(
							this, userSecret, textInfo, new ChattMqttNotifyListener(this));
				} catch (Exception ignored) {
					// If publishing throws, the stored row and the in-memory copy both move to
					// state 2, and the list is redrawn.
					if (textInfo.isSaved()) {
						ContentValues values = new ContentValues();
						values.put("msg_state", 2);
						Uri chattUri = ContentUris.withAppendedId(ChattMessage.chattUri, textInfo.rowId);
						getContentResolver().update(chattUri, values, null, null);
						
						textInfo.msgState = 2;
						listAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			AppLogger.info("ChattActivity", "sendMessageRenew - Exception=" + e.getMessage(), e);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (debugEnabled || verboseEnabled) {
			AppLogger.info("ChattActivity", "onActivityResult - requst code=" + requestCode
					+ ", result code=" + resultCode);
		}
		
		// The reset runs for every result, including cancelled ones.
		listView.postDelayed(new ChattLoadingResetRunnable(this), 200);
		
		if (resultCode == RESULT_OK) {
			// Only successful results with a connected MQTT link go on; when disconnected, a
			// reconnect dialog is shown instead.
			if (!mqttController.isConnected()) {
				MessageDialogBuilder.show(this, 4278190080L, 
						StringResourceIds.chatt_zone_info_reconnect, null).show();
			} else {
				switch (requestCode) {
				// With a multi-select ClipData, more than 5 items are refused; for example, 6
				// picks show the warning. Exactly one item is previewed and kept in the tag of
				// attachedLayout until the next send, and 2 to 5 items upload at once.
				case 10:
					ClipData clipdata = InputUtil.getClipData(intent);
					if (clipdata != null) {
						if (clipdata.getItemCount() > 0 
								&& clipdata.getItemCount() > 5) {
							MessageDialogBuilder.show(this, 4278190080L, 
									getResources().getString(StringResourceIds.error_max_photo_warning, 
											5), null).show();
							return;
						}
						
						ArrayList paths = new ArrayList();
						for (int i = 0; i < clipdata.getItemCount(); i++) {
							paths.add(clipdata.getItemAt(i).getUri());
						}
						
						if (!paths.isEmpty() && paths.size() == 1) {
							File file = FileLoader.getFile((Uri) paths.get(0));
							if (file != null) {
								ImageLoader.loadFileImage(requestManager, file.getPath(), attachedImage);
								attachedLayout.setTag(paths.get(0));
								setAttachedVisible(true);
							}
						} else if (!paths.isEmpty()) {
							uploadUris((Uri[]) paths.toArray(new Uri[0]));
						}
					} else {
						// Without ClipData, the single picked URI is previewed the same way.
						Uri imageUri = intent.getData();
						if (imageUri != null) {
							File file = FileLoader.getFile(imageUri);
							if (file != null) {
								ImageLoader.loadFileImage(requestManager, file.getPath(), attachedImage);
								attachedLayout.setTag(imageUri);
								setAttachedVisible(true);
							}
						}
					}
					break;
				case 12:
					// cameraUri was set by takePhoto before the capture started.
					if (cameraUri != null) {
						uploadUris(new Uri[] { cameraUri });
					}
					
					break;
				case 13:
					Uri videoUri = intent.getData();
					if (videoUri != null) {
						// The limit is 52428800 bytes (50 × 1024 × 1024). A URI that resolves to
						// no File skips the size check and is uploaded anyway.
						File videoFile = FileLoader.getFile(videoUri);
						if (videoFile == null || videoFile.length() <= 
								52428800L) {
							uploadVideo(videoUri);
						} else {
							MessageDialogBuilder.show(this, 4278190080L, getResources().getString(
									StringResourceIds.error_upload_video_size_over), null).show();
							return;
						}
					}
					
					break;
				case 14:
					ArrayList chosenFiles = intent.getParcelableArrayListExtra
							("filepicker_activity_attach_files");
					// Each file is checked against 20971520 bytes (20 × 1024 × 1024) in order. The
					// first file over the limit shows a dialog and returns; files before it are
					// already uploading, and later ones are skipped.
					for (Object file : chosenFiles) {
						if (debugEnabled || verboseEnabled) {
							AppLogger.info("ChattActivity", "onActivityResult - [FILE_PICKED_WITH_DATA] path=" 
									+ ((FileItem) file).path);
						}
						
						File fileSelect = ((FileItem) file).file;
						if (fileSelect != null && fileSelect.length() > 
								20971520L) {
							MessageDialogBuilder.show(this, 4278190080L, getResources().getString(
									StringResourceIds.error_upload_file_size_over), null).show();
							return;
						}
						
						uploadFile(Uri.parse(((FileItem) file).path));
					}
					
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	/**
	 * Type code 2 is used for gallery and camera images.
	 */
	private void uploadUris(Uri[] uris) {
		launchUploadFile(2, uris, null);
	}
	
	
	private void uploadUri(Uri uri) {
		launchUploadFile(2, new Uri[] { uri }, null);
	}
	
	
	/**
	 * Type code 3 is used for videos.
	 */
	private void uploadVideo(Uri uri) {
		launchUploadFile(3, new Uri[] { uri }, null);
	}
	
	
	/**
	 * Type code 4 is used for picked files and, with a caption, for the long-text file.
	 */
	private void uploadFile(Uri uri) {
		launchUploadFile(4, new Uri[] { uri }, null);
	}
	
	
	private void uploadUriWithCaption(Uri uri, String caption) {
		launchUploadFile(4, new Uri[] { uri }, caption);
	}
	
	
	/**
	 * Uploads waiting for makeRoomTask to create the room or add its members.
	 */
	ArrayList<UploadFileTask> pendingUploads = new ArrayList<UploadFileTask>();

	
	private void launchUploadFile(int fileTypeByte, Uri[] uris, String caption) {
		// 대화방 토픽이 없는 경우 
		if (TextUtils.isEmpty(room.topic)) {
			if (debugEnabled || verboseEnabled) {
				AppLogger.info("ChattActivity", "launchUploadFile-  topic is empty, so i will send message after creating room");
			}
			
			if (AsyncTaskUtils.isTaskRunning(makeRoomTask)) {
				AppLogger.info("ChattActivity", "launchUploadFile - MakeRoom Task is running !!!");
				return;
			} else if (!mqttController.isConnected()) {
				MessageDialogBuilder.show(this, 4278190080L, 
						StringResourceIds.chatt_zone_info_reconnect, null).show();
				return;
			}
			
			UploadFileTask task = new UploadFileTask(this, fileTypeByte, uris, caption);
			pendingUploads.add(task);
			
			// One member asks for a type-20 room (request code 2); more members ask for a type-30
			// room (request code 3).
			if (room.getMemberCount() == 1) {
				String[] roomMembers = UserRecord.toIdArray(room.getMembers());
				makeRoomTask = ServerAPIs.requestChattRoomCreate(this, 2, 
						20, userSecret, roomMembers, resultCallback);
			} else {
				
				String[] roomMembers = UserRecord.toIdArray(room.getMembers());
				makeRoomTask = ServerAPIs.requestChattRoomCreate(this, 3, 
						30, userSecret, roomMembers, resultCallback);
			}
		} else {
			// 대화방 토픽이 있는 경우
			if (AsyncTaskUtils.isTaskRunning(makeRoomTask)) {
				AppLogger.info("ChattActivity", "launchUploadFile - MakeRoom Task is running !!!");
				return;
			} else if (!mqttController.isConnected()) {
				MessageDialogBuilder.show(this, 4278190080L, 
						StringResourceIds.chatt_zone_info_reconnect, null).show();
				return;
			}
			
			// Rooms of type 40 or 51 first add their members back with request code 7. The upload
			// is queued until that finishes.
			if (room.type == 40 
					|| room.type == 51) {
				UploadFileTask task = new UploadFileTask(this, fileTypeByte, uris, caption);
				pendingUploads.add(task);
				
				String[] roomMembers = UserRecord.toIdArray(room.getMembers());
				makeRoomTask = ServerAPIs.requestChattMemberAdd(this, 
						7, userSecret, 
						room.topic, roomMembers, resultCallback);
			} else {
				// Other rooms with a topic upload at once on the parallel executor.
				AsyncTaskCompat.executeParallel(
						new UploadFileTask(this, fileTypeByte, uris, caption), new Void[0]);
			}
		}
	}
	
	
	final void sendInput() {
		try {
			String inputMsg = TextFormatter.normalizeText(inputText.getText().toString());
			// An attached image takes priority: it is uploaded and the attachment is hidden, and
			// the text is left alone.
			if (attachedLayout.getVisibility() == View.VISIBLE
					&& attachedLayout.getTag() != null) {
				uploadUri((Uri) attachedLayout.getTag());
				setAttachedVisible(false);
			} else if (!TextUtils.isEmpty(inputMsg)) {
				// The box is cleared before the message is built, even if building then fails.
				inputText.setText("");
				// Up to 1024 characters go as a text message. Longer input is written to a
				// temporary file and uploaded with the first 256 characters plus "..." as its
				// caption; for example, 2000 characters give a 259-character caption.
				if (inputMsg.length() <= 1024) {
					long msgTime = System.currentTimeMillis();
					ChattMessage textInfo = new ChattText();
					textInfo.topic = room.topic;
					textInfo.contentType = 1;
					textInfo.msgType = 1;
					textInfo.msgId = TextFormatter.generateMsgId(userName);
					textInfo.senderId = userSecret;
					textInfo.msgTime = msgTime;
					textInfo.msgState = 0;
					textInfo.msgRead = true;
					textInfo.parseContent(inputMsg);
					
					textInfo.insert2(this);
				    messages.add(textInfo);
				    refreshList();
				    
					if (debugEnabled || verboseEnabled) {
				    	AppLogger.info("ChattActivity", "sendMessage - topic=" + textInfo.topic + ", message=" + inputMsg);
				    }
					
				    listView.postDelayed(new ChattInputListBottomRunnable(this), 200);
					
					try {
						textInfo.setRecipients(((AbstractMap) readersById).keySet());
						mqttController.sendStoreChat(
								this, userSecret, textInfo, new ChattMqttInputSendListener(this));
					} catch (Exception ignored) {
						if (textInfo.isSaved()) {
							ContentValues values = new ContentValues();
							values.put("msg_state", 2);
							Uri chattUri = ContentUris.withAppendedId(ChattMessage.chattUri, textInfo.rowId);
							getContentResolver().update(chattUri, values, null, null);
							
							textInfo.msgState = 2;
							listAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Long text is sent as a text file with a shortened caption
					String caption = inputMsg.substring(0, 256) + "...";
					File tempFile = FileLoader.generateTextFile(this);
					FileOutputStream out = null;
					
					try {
						out = new FileOutputStream(tempFile);
						// getBytes uses the platform default charset, which is UTF-8 on Android.
						out.write(inputMsg.getBytes());
						out.flush();
					} finally {
						if (out != null) {
							out.close();
						}
					}
					
					uploadUriWithCaption(Uri.fromFile(tempFile), caption);
					
					if (debugEnabled) {
						AppLogger.info("ChattActivity", "sendMessage - send long message by text file");
					}
				}
			}
		} catch (Exception e) {
			AppLogger.info("ChattActivity", "sendMessageRenew - Exception=" + e.getMessage(), e);
		}
	}
	
	
	/**
	 * Plain content in state 5 is uploaded again through fileUploader after being set to state 3.
	 * Any other message goes back to state 0 and is published again to the current readers.
	 */
	final void retrySend(ChattMessage info) {
		try {
			String contentName = TextFormatter.formatRoomName(this, 
					room.getDisplayName(this));
			
			if (info.isPlainContent() && info.msgState == 5) {
				info.setMsgState(3);
				fileUploader.upload(this, room.type, contentName, 
						new ChattMessage[] { info }, ((AbstractMap) readersById).keySet());
				listAdapter.notifyDataSetChanged();
			} else {
				info.setMsgState(0);
				listAdapter.notifyDataSetChanged();
				
				info.setRecipients(((AbstractMap) readersById).keySet());
				mqttController.sendStoreChat(
						this, userSecret, info, new ChattMqttRetrySendListener(this));
			}
		} catch (Exception ignored) {
			AppLogger.info("ChattActivity", "sendMessageRetry - Exception=" + ignored.getMessage(), ignored);
		}
	}
	
	
	/**
	 * Sends the server's room JSON, wrapped under chatRoomInfo, as a room message.
	 */
	final void sendInviteUser(ArrayList inviteUser, ChatRoomPostResponse response) {
		try {
			JSONObject inviteURoom = new JSONObject();
			inviteURoom.put("chatRoomInfo", new JSONObject(response.getRawJson()));
			
			mqttController.sendMessage(this, room.topic, userSecret, inviteURoom.toString());
		} catch (Exception ignored) {
			AppLogger.info("ChattActivity", "sendMessageInviteUser - Exception=" + ignored.getMessage(), ignored);
		}
	}
	
	
	/**
	 * Sends {"inviteUserIds": [...], "chatRoomInfo": {...}}, where the ids come from the invited
	 * UserRecord list and the room data is the server's raw JSON.
	 */
	final void sendInviteUsers(ArrayList inviteUser, ChatRoomPostResponse response) {
		try {
			JSONObject inviteUsers = new JSONObject();
			JSONArray inviteUserIds = new JSONArray();
			for (UserRecord user : (ArrayList<UserRecord>) inviteUser) {
				inviteUserIds.put(user.userId);
			}
			
			inviteUsers.put("inviteUserIds", inviteUserIds);
			inviteUsers.put("chatRoomInfo", new JSONObject(response.getRawJson()));
			
			mqttController.sendRoomMessage(this, room.topic, userSecret, inviteUsers.toString());
		} catch (Exception ignored) {
			AppLogger.info("ChattActivity", "sendMessageInviteUser - Exception=" + ignored.getMessage(), ignored);
		}
	}
	
	
	/**
	 * Does nothing while an exit request is running. Type 50 is reported as chatRoomType 20; any
	 * other type is sent as it is, so 51 stays 51.
	 */
	final void sendExitUser() {
		if (debugEnabled || verboseEnabled) {
			AppLogger.info("ChattActivity", "sendMessageExitUser - try send Message to exist room");
		}
		
		if (AsyncTaskUtils.isTaskRunning(exitRoomTask)) {
			AppLogger.info("ChattActivity", "sendExitRoomMessage.onSuccess - ExitRoom Task is running !!!");
			return;
		}
		
		try {
			JSONObject exitURoom = new JSONObject();
			if (room.type == 50) {
				exitURoom.put("chatRoomType", 20);
			} else {
				exitURoom.put("chatRoomType", room.type);
			}
			
			mqttController.sendLeaveNotice(this, room.topic, userSecret, 
					exitURoom.toString(), new ChattExitRoomListener(this));
		} catch (Exception ignored) {
			AppLogger.info("ChattActivity", "sendMessageExitUser - Exception=" + ignored.getMessage(), ignored);
		}
	}
	
	
	final void runClearChatts() {
		AppLogger.info("ChattActivity", "runTaskDeleteChatts - start");
        // Clearing runs on the parallel executor, so it does not wait behind other AsyncTasks.
        AsyncTaskCompat.executeParallel(new ClearChattsTask(this), new Void[0]);
	}
	
	
	final void runExitRoom() {
		AsyncTaskCompat.executeParallel(new ExitRoomTask(this), new Void[0]);
	}
	
	
	/**
	 * Sends what waited in the input while the room was created or its member added again ("i will
	 * send message after creating room"), then reads the members and messages of the room again, as
	 * onCreate does.
	 */
	final void reloadMessages() {
		sendInput();
		loadTask = new LoadChattTask(this);
		loadTask.start();
	}
	
	
	/**
	 * More than one member adds the count, as in "Team (3)"; a single member shows just the name.
	 */
	final void updateTitle() {
		String roomName = room.getDisplayName(this);
		if (room.getMemberCount() > 1) {
			titleText.setText(String.format("%s (%d)", 
					roomName, room.getMemberCount()));
		} else {
			titleText.setText(roomName);
		}
	}
	
	
	/**
	 * cursorAdapter must already exist, since it is used without a null check.
	 */
	final void setRoom(ChattRoom newRoom) {
		room = newRoom;
		updateTitle();
		cursorAdapter.setItems(newRoom.getMembers());
		cursorAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onBackPressed2() {
		// active is cleared before finish so onPause and onResume skip their read notices. The
		// exit animation mirrors the one used to open the screen.
		active = false;
		hideKeyboard();
	    finish();
	    
	    if (action == 3) {
	    	overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
	    } else {
	    	overridePendingTransition(AnimRes.slide_zoom_in, AnimRes.slide_to_right);
	    }
	}
	
	
	/**
	 * Scrolls only when the last row is already visible; for example, with 20 rows and last
	 * visible 19, row 19 is selected again after layout.
	 */
	final void scrollToBottomIfNeeded() {
		int bottom = listAdapter.getCount() - 1;
		if (bottom == listView.getLastVisiblePosition()) {
			listView.post(new ChattSetSelectionRunnable(this, bottom));
		}
	}
	
	
	/**
	 * Checks only the rows on screen and expects every child's tag to be a ChatViewHolder. Returns
	 * null when the message is scrolled off.
	 */
	ChatViewHolder findViewHolder(ChattMessage info) {
		View child;
		for (int i = 0; i < listView.getChildCount(); i++) {
			child = listView.getChildAt(i);
			ChatViewHolder holder = (ChatViewHolder) child.getTag();
			if (holder.isSameMessage(info)) {
				return holder;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Turns an adapter position into a child index by subtracting the first visible position; for
	 * example, position 12 with first visible 10 gives child 2. An off-screen position gives no
	 * child and returns null.
	 */
	final ChatViewHolder getViewHolderAt(int position) {
		int firstPosition = listView.getFirstVisiblePosition();
		View child = listView.getChildAt(position - firstPosition);
		if (child != null) {
			ChatViewHolder holder = (ChatViewHolder) child.getTag();
			if (holder.message != null) {
				return holder;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Returns the index of the first row with that row id, or defaultId when none matches.
	 */
	final int indexOfId(long messageId) {
		int count = messages.size();
		for (int i = 0; i < count; i++) {
			if (((ChattMessage) messages.get(i)).rowId == messageId) {
				return i;
			}
		}
		
		return defaultId;
	}
	
	
	final ChattMessage findMessageById(long messageId) {
		Iterator messageIter = messages.iterator();
		ChattMessage message;
		while (messageIter.hasNext()) {
			message = (ChattMessage) messageIter.next();
			if (message.rowId == messageId) {
				return message;
			}
		}
		
		return null;
	}
	
	
	/**
	 * An empty id returns null without scanning.
	 */
	final ChattMessage findMessageByMsgId(String messageId) {
		if (!TextUtils.isEmpty(messageId)) {
			ChattMessage message;
			Iterator messageIter = messages.iterator();
			while (messageIter.hasNext()) {
				message = (ChattMessage) messageIter.next();
				if (message.msgId != null 
						&& messageId.equals(message.msgId)) {
					return message;
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Changes only the in-memory copy; the caller must redraw the list for it to show.
	 */
	final void updateMessageTimeAndState(String messageId, long msgTime, int msgState) {
		ChattMessage info = findMessageByMsgId(messageId);
		if (info != null) {
			info.msgTime = msgTime;
			info.msgState = msgState;
		}
	}
	
	
	ChattMessage updateMessageState(String messageId, int msgState) {
		ChattMessage info = findMessageByMsgId(messageId);
		if (info != null) {
			info.msgState = msgState;
		}
		
		return info;
	}
	
	
	final void refreshList() {
		listAdapter.notifyDataSetChanged();
		
		// At the bottom, the newest row is selected. Otherwise, a type-1 message from someone else
		// shows the new-message button and posts a title update; own messages and other types just
		// redraw.
		if (listView.isAtBottom()) {
			listView.setSelection(messages.size() - 1);
		} else {
			int position = messages.size() - 1;
			if (position >= 0) {
				ChattMessage last = (ChattMessage) messages.get(position);
				
				if (last != null && !userSecret.equals(last.senderId)) {
					if (last.msgType == 1) {
						if (newMessageButton.getVisibility() != View.VISIBLE) {
							newMessageButton.setVisibility(View.VISIBLE);
						}
						
						listView.post(new ChattTitleUpdateRunnable(this, last));
					}
				}
			}
		}
	}
	

	/**
	 * Offers MP4 files only, with request code 13; a missing picker is just logged.
	 */
	final void pickVideo() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("video/mp4");
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
			
			startActivityForResult(Intent.createChooser(intent, getText(
					StringResourceIds.popup_title_pick_choose_video)), 
					13);
		} catch (ActivityNotFoundException e) {
			AppLogger.info("ChattActivity", "doPickVideoFromGallery - Exception=" + e.getMessage(), e);
		}
	}
	
	
	/**
	 * Multiple selection is requested only on Jelly Bean or later, which is why onActivityResult
	 * handles both ClipData and a single URI.
	 */
	protected void pickPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		
		if (AppConfig.isJellyBean()) {
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		} else {
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
		}
		
		startActivityForResult(Intent.createChooser(intent, getText(
				StringResourceIds.popup_title_pick_choose_photo)), 
				10);
	}
	
	
	/**
	 * The output file URI is kept in cameraUri for request code 12. If no path can be generated,
	 * nothing is launched.
	 */
	final void takePhoto() {
		try {
			File photoFile = FileLoader.generatePicturePath(TTTalkApplication.instance);
			if (photoFile != null) {
				cameraUri = Uri.fromFile(photoFile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				
				startActivityForResult(Intent.createChooser(intent, getText(
						StringResourceIds.popup_title_pick_choose_photo)), 
						12);
			}
		} catch (ActivityNotFoundException e) {
			AppLogger.info("ChattActivity", "doPickPhotoFromCamera - Exception=" + e.getMessage(), e);
		}
	}
	
	
	final void pickFile() {
		FilePickerActivity.startSinglePick(this, 14);
	}
	
	
	final void launchTeleFace() {
		if (debugEnabled || verboseEnabled) {
			AppLogger.info("ChattActivity", "sendMessageExitUser - try send Message to exist room");
		}
		
        // If the companion app is missing, a toast is shown and its download page is opened, and
        // no invite is sent.
        PackageManager manager = getPackageManager();
        if (manager.getLaunchIntentForPackage("air.thingthing") == null) {
            Toast.makeText(this, StringResourceIds.teleface_not_install_app, 
            		Toast.LENGTH_LONG).show();
            
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
			downloadIntent.setData(Uri.parse("https://203.0.113.10:140/app.apk"));
			startActivity(downloadIntent);
            return;
        }
        
		try {
			// The invite carries the sender's nickname and the schema built with onlyUriPath set.
			String schemaUri = buildTeleFaceSchema(true);
			JSONObject jsonMessage = new JSONObject();
			jsonMessage.put("senderName", DeviceInfo.getUserNickname());
			jsonMessage.put("teleFaceSchema", schemaUri);
			
			mqttController.sendInvite(this, room.topic, userSecret, jsonMessage.toString(), 
					new VideoCallPublishListener(this));
		} catch (Exception ignored) {
			AppLogger.info("ChattActivity", "sendMessageExitUser - Exception=" + ignored.getMessage(), ignored);
		}
	}
	
	
	final String buildTeleFaceSchema(boolean onlyUriPath) {
		// The department comes from the current user's record, which must be in the data set.
		String deptName = dataSet.getUser(userSecret).deptName;
		room.getRoomName();
		String pubId = userSecret;
		String pubName = DeviceInfo.getUserNickname();
		
		ArrayList allMembers = new ArrayList();
		Group group = room.getGroup();
		if (group != null) {
			allMembers.addAll(dataSet.getGroupMembers(group.groupId));
			String groupName = group.groupName;
		} else {
			allMembers.addAll(room.getMembers());
			room.getDisplayName(this);
		}
		
		String roomName = "예시톡 텔레페이스[" + pubId + "]";
		AppLogger.info("ChattActivity", "roomCreateUserId=" + pubId);
		
		// With onlyUriPath the session fields stay as "%s" placeholders
		if (onlyUriPath) {
			// The first field is the topic with "/chat/" removed; for example, "/chat/123" gives
			// "123".
			return String.format("info://thingthing?203.0.113.20|:140|video|kr|%s|%s|%s|%s|%s|%s|%s|%s", 
					getTopic().replace("/chat/", ""), roomName, 
					"%s", "%s", "%s", 
					pubId, pubName, deptName);
		} else {
			return String.format("info://thingthing?203.0.113.20|:140|video|kr|%s|%s|%s|%s|%s|%s|%s|%s", 
					getTopic().replace("/chat/", ""), roomName, 
					userSecret, DeviceInfo.getUserNickname(), deptName, 
					pubId, pubName, deptName);
		}
	}
	
	
	final boolean isKeypadAttachPanelShown() {
		// A popup, once created, decides the answer. Otherwise the inline panel counts as shown
		// only when it is visible and has children.
		if (popupPanel != null) {
			return popupPanel.isShowing();
		} else {
			return !(panelLayout == null 
					|| panelLayout.getVisibility() != View.VISIBLE 
					|| panelLayout.getChildCount() <= 0);
		}
	}
	
	
	final void showKeypadAttachPanel() {
		// With the keyboard up, the menu opens in a popup above the input bar. Otherwise the
		// inline panel takes the saved keyboard height, so the list keeps its size when switching.
		final boolean isShowKeyboard = keyboardHandle.isKeyboardShown();
		
		if (debugEnabled || verboseEnabled) {
			AppLogger.info("ChattActivity", "showKeypadAttachPanel - isShowKeyboard=" + isShowKeyboard);
		}
		
		if (keyboardHandle.isKeyboardShown()) {
			popupPanel = new PopupPanel(this);
			popupPanel.addView(gridMenu);
			popupPanel.showAbove(panelLayout, inputLayout);
			popupPanel.setOnDismissListener(new ChattDismissListener(this));
		} else {
			final int panelHeight = settings.getKeypadHeight();
			if (debugEnabled || verboseEnabled) {
				AppLogger.info("ChattActivity", "showKeypadAttachPanel - panel height=" + panelHeight);
			}
			
			ViewGroup.LayoutParams lp = panelLayout.getLayoutParams();
			lp.height = panelHeight;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			panelLayout.setLayoutParams(lp);
			if (panelLayout.getChildCount() == 0) {
				panelLayout.addView(gridMenu);
			}
			
			panelLayout.setVisibility(View.VISIBLE);
			
			scrollToBottomIfNeeded();
		}
	}
	
	
	final void hideKeypadAttachPanel() {
		if (debugEnabled || verboseEnabled) {
			AppLogger.info("ChattActivity", "hideKeypadAttachPanel - hide KeypadAttachPanel");
		}
		
		if (popupPanel != null) {
			popupPanel.dismiss();
		}
		
		// Removing the grid menu lets it be added again to either container, since a view can have
		// only one parent.
		panelLayout.removeAllViews();
		panelLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Returns whether the keyboard was open; both text fields are asked to hide it.
	 */
	final boolean hideKeyboard() {
		if (keyboardHandle != null && keyboardHandle.isKeyboardShown()) {
			InputUtil.hideKeyboard(this, inputText);
			InputUtil.hideKeyboard(this, searchText);
			return true;
		} else {
			return false;
		}
	}
	
	
	public boolean needTimeLine(ChattMessage message, ChattMessage last) {
		// True only when the message's date key is earlier than that of last and both messages are
		// in state 1.
		return TTTalkContent.toDateKey(message.msgTime) < TTTalkContent.toDateKey(last.msgTime)
				&& message.msgState == 1 
				&& last.msgState == 1;
	}
	
	
	/**
	 * Message types 3, 4 and 5 return 0; own messages return 2 and everyone else's return 1.
	 */
	final int getMessageDirection(ChattMessage info) {
		if (info.msgType == 3 
				|| info.msgType == 5 
				|| info.msgType == 4) {
			return 0;
		} else {
			return userSecret.equals(info.senderId) 
					? 2 
					: 1;
		}
	}
	
	
	final void showMinorStatusPopup() {
		PopupMenu popupMenu = new PopupMenu(this);
		for (int i = 0; i < menuItems.size(); i++) {
			MinorStatus status = (MinorStatus) menuItems.get(i);
			popupMenu.addItem(new PopupMenuItem(status.minorCode, status.minorName));
		}
		
		popupMenu.setOnItemClickListener(new ChattMenuItemListener(this));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The popup is capped at half the screen height.
		popupMenu.setHeight(metrics.heightPixels / 2);
		popupMenu.show(listView);
	}
	
	
	final void exportChatText(int sendType) {
		// The first member row is taken as the other party, whose id goes with the request.
		if (cursorAdapter != null && cursorAdapter.getCount() > 0) {
			UserRecord user = (UserRecord) cursorAdapter.getItem(0);
			if (user != null && !TextUtils.isEmpty(user.userId)) {
				String csUserId = user.userId;
				
				ArrayList chats = dataSet.loadAllMessages(room.topic);
				
				StringBuilder builder = new StringBuilder();
				
				for (ChattMessage chatt : (ArrayList<ChattMessage>) chats) {
					try {
						// Photos, files and videos are written as "name : [summary] url" with an
						// absolute URL; any other message is written with its remote JSON. A
						// message that throws is printed and skipped.
						if (chatt.contentType == 2) {
							ChattPhoto photo = (ChattPhoto) chatt;
					        builder.append(String.format(
					        		"%s : [%s] %s\n", 
					        		chatt.senderName, chatt.getSummary(), 
					        		ServerAPIs.absoluteUrl(photo.remoteUrl)));
					    } else if (chatt.contentType == 4) {
							ChattFile file = (ChattFile) chatt;
					        builder.append(String.format(
					        		"%s : [%s] %s\n", 
					        		chatt.senderName, chatt.getSummary(), 
					        		ServerAPIs.absoluteUrl(file.remoteUrl)));
					    } else if (chatt.contentType == 3) {
							ChatVideo video = (ChatVideo) chatt;
					        builder.append(String.format(
					        		"%s : [%s] %s\n", 
					        		chatt.senderName, chatt.getSummary(), 
					        		ServerAPIs.absoluteUrl(video.remotePathUrl)));
					    } else {
					        builder.append(String.format(
					        		"%s : %s\n", 
					        		chatt.senderName, chatt.toRemoteJson()));
					    }
					} catch (Exception e) {
						e.printStackTrace();
					}
			    }
				
				String body = builder.toString();
				// An empty transcript shows a dialog and sends nothing.
				if (TextUtils.isEmpty(body)) {
					MessageDialogBuilder.show(this, 4278190080L, 
							"상담내용이 없습니다.", null).show();
					return;
				}
				
				progressDialog.show();
				// Request code 9 carries the room name, the transcript, sendType as text, and the
				// room id parsed from the topic.
				ServerAPIs.requestCloseCounsel(this, 9, 
						room.getRoomName(), body, String.valueOf(sendType), 
						ChattRoom.parseRoomId(room.topic), csUserId, resultCallback);
			} else {
				MessageDialogBuilder.show(this, 4278190080L, 
						"대화 상대가 존재 하지 않습니다.", null).show();
			}
		} else {
			MessageDialogBuilder.show(this, 4278190080L, 
					"대화 상대가 존재 하지 않습니다.", null).show();
		}
	}
}
