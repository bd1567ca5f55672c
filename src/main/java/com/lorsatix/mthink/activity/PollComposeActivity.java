/*
 * Hosts the poll-writing screen. onCreate looks up the header fields, the date and time texts, the
 * recipient editor and the recipient search list from the keyboard-handle root, and it sets the
 * poll period to run from now until one hour later. When the launch group id matches a stored
 * group, the recipient is fixed to that group. The listener objects at the end are built with this
 * activity and attached to those views, so the fields and helpers they may need are
 * package-visible. buildPollJson checks the form in a fixed order and returns either the request
 * body or null after showing a dialog.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.ByteLengthFilter;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.ui.FragmentSwitcher;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.view.EditTextRecipient;
import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeSubjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeVS;
import com.lorsatix.mthink.ui.view.RecipientListener;
import com.lorsatix.mthink.ui.view.SoftKeyboardHandle;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.ui.view.material.app.DialogDatePicker;
import com.lorsatix.mthink.ui.view.material.app.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollComposeActivity extends TTTalkActivity {

	
	@Override
	public int getId() {
		return 132;
	}


	@Override
	public String getTitleText() {
		// groupId is null until onCreate reads it from the intent, and it stays null if the
		// launcher passed none.
		return groupId;
	}
	 
	/**
	 * The field is static, so each onCreate overwrites it and it holds the inflater of the most
	 * recently created instance.
	 */
	static LayoutInflater inflater = null;
	FragmentSwitcher paneManager = null;
	SoftKeyboardHandle keyboardHandle = null;
	
	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null; // 오른쪽 ... 메뉴 버튼
	
	UiListView searchList=null;
	RecipientAdapter recipientAdapter = null;
	ScrollView scrollView = null;
	private View pollLayout = null;
	private View addQuestionLayout = null;
	ViewGroup contentLayout = null;

	// header
	EditTextRecipient recipientEdit = null;
	EditText titleEdit = null;
	private EditText descriptionEdit = null;
	TextView startDateText = null; 
	TextView startTimeText = null; 
	TextView endDateText = null; 
	TextView endTimeText = null;
	
	private TalkDataSet dataStore = TalkDataSet.getInstance();
	/**
	 * Read once when the activity is constructed and sent as userId in every request that
	 * buildPollJson builds.
	 */
	private final String userId = DeviceInfo.getUserId();
	
	TTTalkActivity activity = null;
	RequestManager imageRequestManager = null;
	CustomDialog dialogManager = null;
    HttpMethodRequestTask httpTask = null;
    
    private static final String TAG = "PollComposeFragment";
	
    /**
     * Both values are epoch milliseconds, and the date/time texts display them; buildPollJson
     * sends them as numbers and rejects an endMillis earlier than the current time.
     */
    public long startMillis; // 시작 날짜 및 시간
    public long endMillis; // 종료 날짜 및 시간
    /**
     * Horizontal offset used by animateSlideIn and animateSlideOut. It is filled in by onCreate,
     * so it is 0 before that.
     */
    private int slideDistance = 0;
    
	String groupId = null;

	//------------------------------------------------------------------------------------
	/**
	 * 투표 작성 시작 함수.
	 * @param activity
	 * @param groupId
	 */
	public static void launch(Activity activity, String groupId) {
		Intent intent = new Intent(activity, PollComposeActivity.class);
		// With CLEAR_TOP, if this activity is already in the task, the activities above it are
		// removed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The extra key must match the one that onCreate reads, or groupId arrives as null.
		intent.putExtra("tttalk_fragment_group_id", groupId);
		activity.startActivity(intent);
		
		// 화면 이동이 시작되는 부분
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}
	
	@Override
	protected int getLayoutId() {
		return Layout2.poll_compose_activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		groupId = intent.getStringExtra("tttalk_fragment_group_id");
		
		activity = this;
		
		imageRequestManager = ImageLoader.create(activity);
		inflater = getLayoutInflater();
		
		if (AppLogger.enabled) AppLogger.debug(TAG, "onCreateView - create view of NoticeListFragment");
		
		int scrollWidth = DisplayUtil.getScreenWidth(getResources());
		// The division happens first in integer arithmetic, so a 1080 px width gives 1080 / 100 =
		// 10 and then 10 * 60 = 600, not 648.
		slideDistance = scrollWidth / 100 * 60;
		
		// All later view lookups search under keyboardHandle, so it must be found first;
		// FragmentSwitcher also receives it.
		keyboardHandle = (SoftKeyboardHandle) ViewUtils.findView(activity, ViewIds.kayboar_handler);
		
		// create manager of fragment container
		View oneFrameLayout = ViewUtils.findView(activity, ViewIds.one_pane);
		paneManager = new FragmentSwitcher(activity, oneFrameLayout, keyboardHandle);
		
  	    contentLayout = (ViewGroup) ViewUtils.findView(keyboardHandle, ViewIds.layout_content);
		View titleView = ViewUtils.findView(keyboardHandle, ViewIds.layout_title);
		titleText = (TextView) ViewUtils.findView(titleView, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(titleView, ViewIds.title_left_button);

		rightButton = (Button) ViewUtils.findView(titleView, ViewIds.title_right_button);
		rightButton.setBackgroundResource(DrawableIds.btn_title_more_selector);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(clickListener); 
		leftButton.setOnClickListener(clickListener);
		titleText.setText(StringResourceIds.poll_title);
		
		scrollView = (ScrollView) ViewUtils.findView(keyboardHandle, ViewIds.scroll_view);
		recipientEdit = (EditTextRecipient) ViewUtils.findView(keyboardHandle, ViewIds.poll_header_edit_to_recipient);
		titleEdit = (EditText) ViewUtils.findView(keyboardHandle, ViewIds.poll_header_edt_title);
	    descriptionEdit =  (EditText)ViewUtils.findView(keyboardHandle, ViewIds.poll_header_edt_discription);
	    startDateText = (TextView) ViewUtils.findView(keyboardHandle, ViewIds.poll_header_date_start_text);
	    startTimeText   = (TextView) ViewUtils.findView(keyboardHandle, ViewIds.poll_header_time_start_text);
		endDateText  = (TextView) ViewUtils.findView(keyboardHandle, ViewIds.poll_header_date_end_text); 
		endTimeText = (TextView) ViewUtils.findView(keyboardHandle, ViewIds.poll_header_time_end_text);  
		searchList=(UiListView)ViewUtils.findView(keyboardHandle, ViewIds.poll_header_list_search);
		
		titleEdit.setFilters(new InputFilter[]{new ByteLengthFilter(90, "UTF-8")});
		// 투표 본문 길이 4000 바이트 제한
		descriptionEdit.setFilters(new InputFilter[]{new ByteLengthFilter(4000, "UTF-8")});
		
	    long beginTime = System.currentTimeMillis();
	    Calendar minuteCalendar = Calendar.getInstance();
	    minuteCalendar.setTimeInMillis(beginTime);
        minuteCalendar.set(Calendar.SECOND, 0);
        minuteCalendar.set(Calendar.MILLISECOND, 0);
        // The start defaults to the current moment exactly as read from the clock.
        startMillis = beginTime;
        
	    
    	startTimeText.setText(TextFormatter.formatTime(activity, (long)startMillis));
	    startDateText.setText(TextFormatter.formatDate(activity, new Date(startMillis)));
	    
	    minuteCalendar.setTimeInMillis(startMillis);
	    // The end is one hour after the start, so a start of 14:05:30 gives an end of 15:05:30 on
	    // the same date, or the next date when the start is after 23:00.
	    minuteCalendar.add(Calendar.HOUR, 1); 
	    endMillis = minuteCalendar.getTimeInMillis();
	    
	    endTimeText.setText(TextFormatter.formatTime(activity, (long)endMillis));
	    endDateText.setText(TextFormatter.formatDate(activity,new Date(endMillis)));
		
	    
	    
	    
		// 시작/종료 시간 및 시간 이벤트 등록 
		startDateText.setOnClickListener(clickListener);
		// All four texts share clickListener with the title buttons and the add-question row, so
		// that listener must tell them apart by view.
		startTimeText.setOnClickListener(clickListener);
		endDateText.setOnClickListener(clickListener);
		endTimeText.setOnClickListener(clickListener);
		
		// to : 리스트 실행 시작 
		recipientEdit.setVisibilityBtnAddRecipient(View.VISIBLE);
		recipientEdit.setHintText(StringResourceIds.feed_compose_recipient_hint);
		recipientEdit.setTextWatcher(textWatcher);
		recipientEdit.setOnClickRecipientListener(recipientClickListener);
		
		pollLayout = ViewUtils.findView(keyboardHandle, ViewIds.layout_poll);
		addQuestionLayout = ViewUtils.findView(keyboardHandle, ViewIds.layout_add_question);
		
		// The search list starts hidden, and setSearchMode switches between the list and the poll
		// form.
		searchList.setVisibility(View.GONE);
		searchList.setOnItemClickListener(itemClickListener);
		
		// 수신자 검색 리스트에 대한 어댑터 설정
		recipientAdapter = new RecipientAdapter(activity, Layout2.item_list_feed_recipient, null, true);
		recipientAdapter.setBinder(adapterListener);
		searchList.setAdapter(recipientAdapter);
		
		// 질문 등록 버튼 터치 
		addQuestionLayout.setOnClickListener(clickListener); 
		
		Group group = null;
		// A null or empty groupId skips the store lookup, and the user must then choose
		// recipients.
		if (!TextUtils.isEmpty(groupId)) {
			group = dataStore.getGroup(groupId);
		}
				
		// When a group is found, it becomes the only recipient the screen adds, and the editor is
		// hidden and disabled so the user cannot change it; focus moves to the title.
		if (group != null) {

			// header view의 background color 변경
			View headerBg = ViewUtils.findView(titleView, ViewIds.title_background);
			headerBg.setBackgroundColor(AppConfig.getPaletteColor(group.groupColor));
			
			// recipient를 그룹으로 설정
			FeedRecipient groupRecipient = new FeedRecipient();
        	groupRecipient.recipientId = group.groupId;
        	groupRecipient.recipientName = group.groupName;
        	groupRecipient.recipientType = group.groupType;
			recipientEdit.addRecipient(groupRecipient);
			recipientEdit.setEnabled(false);
			recipientEdit.setVisibility(View.GONE);
			recipientEdit.setShortDisplayMode(true);
			
			titleEdit.requestFocus();
	
		}
		else {
			recipientEdit.requestInputFocus();
		}
			
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (AppLogger.enabled) AppLogger.debug(TAG, "opPause - pause PollComposeActivity");
		// When the screen is paused, the recipient editor switches back to its short display.
		recipientEdit.setShortDisplayMode(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		// While fragments are stacked in the pane, the back press goes to the top fragment; only
		// an empty stack closes the activity.
		if (paneManager.isEmpty()==false) {
			TTTalkFragment fragment = paneManager.peek();
			
			// A fragment that is not ready makes the back press do nothing.
			if (fragment.isReady() == false) return;

			// Resets the soft-input mode to resize with the keyboard hidden before any pane
			// change.
			setAdjustResizeMode();			
			
			
	    	// 작성 중 뒤로 가기
			if (fragment.isEditable() && fragment.getPosition()!=2) {
				// An editable fragment whose position is not 2 is not removed; a
				// PollComposeRefreshRunnable is posted to the main thread instead.
				MainHandler.postToMain(new PollComposeRefreshRunnable(PollComposeActivity.this));
			}			
			else {
				paneManager.removeTopDefault();
			}
		} 
		else {
			onBackPressed2();
		}
	}

	@Override
	public void onBackPressed2() {		
		// The keyboard is hidden before finishing, and the slide-to-bottom exit mirrors the
		// slide-from-bottom entry in launch.
		hideKeyboard();
		finish(); 
		overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
	}

	//--------------------------------------------------------------------------------------------------------
	// 지정한 View가 보이도록 화면 자동스크롤 
	//--------------------------------------------------------------------------------------------------------	
	void scrollToView(final View view) {
		// Walk up to the enclosing ScrollView, accumulating the view's coordinates,
		// and smooth scroll so that the view becomes visible.
		try {
			// top and bottom start relative to the view's parent. Each loop step adds that
			// parent's top minus its scroll offset, moving them into the next ancestor's
			// coordinates until a ScrollView is reached.
			View topView = view;
			int top = topView.getTop();
			int bottom = topView.getBottom();			
	
			for (ViewParent vp = topView.getParent(); vp != null && vp instanceof ViewGroup; vp = vp.getParent()) {
				ViewGroup parent = (ViewGroup) vp;
				if (parent instanceof ScrollView) {
					ScrollView scrollView = ((ScrollView) parent);
					int viewHeight = scrollView.getHeight();
					int viewTop = scrollView.getScrollY();
					int viewBottom = scrollView.getScrollY() + viewHeight;
					int fadingEdgeLen = scrollView.getVerticalFadingEdgeLength();
					
					// Space for the fading edge is kept at the top unless the view already starts
					// at 0, and at the bottom unless it reaches the end of the content.
					if (top > 0) {
						viewTop += fadingEdgeLen;
					}
					
					if (bottom < parent.getChildAt(0).getHeight()) {
						viewBottom -= fadingEdgeLen;
					}
	
					int dy = 0;
					// If the view sticks out below, scroll down: a view taller than the viewport
					// is aligned by its top, otherwise by its bottom. For example, with an 800 px
					// viewport at scrollY 0, no fading edge and a view spanning 900 to 1000, dy =
					// 1000 - 800 = 200, capped so the scroll stops at the end of the content.
					if (bottom > viewBottom && top > viewTop) {
						if (bottom - top > viewHeight) {
							dy += top - viewTop;
						} else {
							dy += bottom - viewBottom;
						}
						dy = Math.min(dy, parent.getChildAt(0).getBottom() - viewBottom);
					} else if (top < viewTop && bottom < viewBottom) {
						if (bottom - top > viewHeight) {
							dy -= viewBottom - bottom;
						} else {
							dy -= viewTop - top;
						}
						dy = Math.max(dy, -scrollView.getScrollY());
					}	        		
					scrollView.smoothScrollBy(0, dy);
					// Only the nearest enclosing ScrollView is scrolled.
					break;
				} else {
					top += parent.getTop() - parent.getScrollY();
					bottom += parent.getTop() - parent.getScrollY();
					topView = parent;
				}
			}
		}
		catch(Exception e) {
			// Any exception, such as a ScrollView without a child, is only logged, and no scroll
			// happens.
			AppLogger.debug(TAG, "Exception - scrollToView Exception="+e.getMessage(), e);
		}
	}
	
	/**
	 * Checks, in order, recipients, title, description, end time, each question view, and at least
	 * one question. The first failure shows a dialog and returns null, so callers must send
	 * nothing when the result is null.
	 */
	final String buildPollJson() {
		
		final JSONObject JSONPARAM_REQUEST = new JSONObject();

		final String JSONPARAM_USER_ID = "userId";
		final String JSONPARAM_POLL_TITLE = "pollTitle";
		final String JSONPARAM_POLL_CONTENT = "pollContent";
		final String JSONPARAM_PUBLIC_YN = "secretYn";
		final String JSONPARAM_START_TIME = "startDatetime";
		final String JSONPARAM_END_TIME = "endDatetime";
		final String JSONPARAM_SHARECARD_YN = "pollShareYn";
	
		final String JSONPARAM_SHARES = "shares";
		final String JSONPARAM_SHARE_TYPE = "shareType";
		final String JSONPARAM_ITEM_ID = "userGrpId";
		
		final JSONArray JSONPARAM_ITEMS = new JSONArray();
		final String JSONPARAM_ITEM_NO = "pollItemNo";
		final String JSONPARAM_ITEM_TYPE = "pollItemType";
		final String JSONPARAM_ITEM_CONTENT = "pollItemName";
		
		final String JSONPARAM_OPTION_NO = "pollOptNo";
		final String JSONPARAM_OPTION_CONTENT = "pollOptContent";
			
	    try {		
			
			JSONArray shares = new JSONArray(); // 배포하고자 하는 대상		
			
			// 배포 대상자를 등록한다.
			FeedRecipient[] recipientArray = recipientEdit.getRecipients();
			// A poll with no recipient is rejected before anything else is read.
			if (recipientArray.length == 0) {
				String POLL_COMPOSE_EMPTY_RECIPIENT = getResources().getString(StringResourceIds.error_empty_recipient);
				MessageDialogBuilder.show(activity, 0xFF000000L, POLL_COMPOSE_EMPTY_RECIPIENT, null).show();
				return null;
			}
			
			for (FeedRecipient recipient : recipientArray) {
		    	JSONObject share = new JSONObject();
		    	
				// Types 10 and 20 map to "G" and type 0 maps to "P"; any other type gets no
				// shareType key but still gets its userGrpId.
				switch (recipient.recipientType) {
		    	case 10:
		    	case 20: {
		    		share.put(JSONPARAM_SHARE_TYPE, "G");
		    		break;
		    	}
		    	
		    	case 0: {
		    		share.put(JSONPARAM_SHARE_TYPE, "P");
		    		break;
		    	}
		    	
		    	}
		    	
		    	share.put(JSONPARAM_ITEM_ID,  recipient.recipientId);
		    	shares.put(share);
		   	}
			
			// 각각의 필드 값을 통해 항목을 등록한다.
			String title = titleEdit.getText().toString();
			String desc = descriptionEdit.getText().toString();								
			
			if (recipientArray.length == 0) {			
				String POLL_COMPOSE_EMPTY_RECIPIENT = getResources().getString(StringResourceIds.error_empty_recipient);
				MessageDialogBuilder.show(activity, 0xFF000000L, POLL_COMPOSE_EMPTY_RECIPIENT, null).show();
				return null;
			}
			
			if (TextUtils.isEmpty(title)) {
				showEmptyValueError();
				return null;
			}
			
			if (TextUtils.isEmpty(desc)) {
				showEmptyValueError();
				return null;
			}
			
			// Only the end is compared with the clock, so an end of 10:00 is rejected at 10:01.
			if (endMillis < System.currentTimeMillis()) {
				MessageDialogBuilder.show(activity, 0xFF000000L, "설문기간이 잘못됐습니다.", null).show();
				return null;
			}
			
			JSONPARAM_REQUEST.put(JSONPARAM_SHARES, shares);
			JSONPARAM_REQUEST.put(JSONPARAM_USER_ID, userId);
			JSONPARAM_REQUEST.put(JSONPARAM_POLL_TITLE, title);
			JSONPARAM_REQUEST.put(JSONPARAM_POLL_CONTENT, desc);
			// secretYn is always sent as "0" and pollShareYn as "1".
			JSONPARAM_REQUEST.put(JSONPARAM_PUBLIC_YN, Integer.toString(0));
			JSONPARAM_REQUEST.put(JSONPARAM_START_TIME, startMillis);
			JSONPARAM_REQUEST.put(JSONPARAM_END_TIME, endMillis);
			JSONPARAM_REQUEST.put(JSONPARAM_SHARECARD_YN, Integer.toString(1));
			
			
			//------------------------------------------------------------------
			// 투표 항목에 대한 구분
			//------------------------------------------------------------------
			for (int idx=0; idx<contentLayout.getChildCount(); idx++) {
				View child = contentLayout.getChildAt(idx);
				if (child instanceof ItemPollComposeSubjective) {
					// 주관식 컨트롤이다.
					ItemPollComposeSubjective item = (ItemPollComposeSubjective)child;
					String label = item.getSectionTitle();
					if (TextUtils.isEmpty(label)) {
						// Scrolls the item with the empty title into view before showing the
						// error.
						scrollToView(item);
						showEmptyValueError();
						return null;
					}
					
					JSONObject itemJson = new JSONObject();
					itemJson.put(JSONPARAM_ITEM_NO, Integer.toString(JSONPARAM_ITEMS.length()+1));	
					itemJson.put(JSONPARAM_ITEM_TYPE, "SB");	
					itemJson.put(JSONPARAM_ITEM_CONTENT, label);	
					JSONPARAM_ITEMS.put(itemJson);
				}
				else if (child instanceof ItemPollComposeObjective) {
					// 객관식 컨트롤이다.
					ItemPollComposeObjective item = (ItemPollComposeObjective)child;
					String label = item.getSectionTitle();	
					// Options come from the item already as a JSON array and are sent under "opts"
					// unchanged.
					JSONArray arrOptObj = item.getJsonObjItem();
					
					if (TextUtils.isEmpty(label)) {
						scrollToView(item);
						showEmptyValueError();
						return null;
					}
					
					// An objective item needs at least one option; this error is shown without
					// scrolling to the item.
					if(arrOptObj == null || arrOptObj.length() < 1){
						// 객관식 보기가 하나도 없으면 전송하지 않는다.
						showEmptyValueError();
						return null;
					}
					
					JSONObject itemJson = new JSONObject();
					itemJson.put(JSONPARAM_ITEM_NO, Integer.toString(JSONPARAM_ITEMS.length()+1));	
					itemJson.put(JSONPARAM_ITEM_TYPE, "CS");	
					itemJson.put(JSONPARAM_ITEM_CONTENT, label);	
					itemJson.put("opts", arrOptObj);
					JSONPARAM_ITEMS.put(itemJson);
				}
				else if (child instanceof ItemPollComposeVS) {
					// 찬반형
					ItemPollComposeVS item = (ItemPollComposeVS)child;
					String label = item.getSectionText();
					String left = item.getLeftText();
					String right = item.getRightText();
					// A VS item needs its title and both side texts.
					if (TextUtils.isEmpty(label) || TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
						scrollToView(item);
						showEmptyValueError();
						return null;
					}
					
					JSONObject itemJson = new JSONObject();
					itemJson.put(JSONPARAM_ITEM_NO, Integer.toString(JSONPARAM_ITEMS.length()+1));	
					itemJson.put(JSONPARAM_ITEM_TYPE, "VS");	
					itemJson.put(JSONPARAM_ITEM_CONTENT, label);	
					
					JSONObject leftOpt = new JSONObject();
					JSONArray itemOptions = new JSONArray();
					// The left side is always option "1" and the right side is always option "2".
					leftOpt.put(JSONPARAM_OPTION_NO, Integer.toString(itemOptions.length()+1));
					leftOpt.put(JSONPARAM_OPTION_CONTENT, left);
					itemOptions.put(leftOpt);
					
					JSONObject rightOpt = new JSONObject();
					rightOpt.put(JSONPARAM_OPTION_NO, Integer.toString(itemOptions.length()+1));
					rightOpt.put(JSONPARAM_OPTION_CONTENT, right);
					itemOptions.put(rightOpt);
					
					itemJson.put("opts", itemOptions);
					
					JSONPARAM_ITEMS.put(itemJson);
				}
			}
			
			// A form with no valid question view is rejected even when the header is complete.
			if (JSONPARAM_ITEMS.length() < 1) {
				// 아무 항목도 추가 되지 않은 경우
				showEmptyValueError();
				return null;
			}
			JSONPARAM_REQUEST.put("items", JSONPARAM_ITEMS);

	    } 
	    catch (JSONException e) {
			// A JSON failure returns null without showing a dialog.
			e.printStackTrace();
			return null;
		}

		
		return JSONPARAM_REQUEST.toString();
	}

	
	
	
	   //-----------------------------------------------------------------------------------------------------
	   // 시간선택 타임피커 
	   //-----------------------------------------------------------------------------------------------------
	/**
	 * 시간 선택 타임피커 시작 함수
	 * @param activity
	 * @param mills
	 * @param textView
	 * @param isStart
	 */
	final void showTimePicker(Context activity, long mills, final TextView textView,  final boolean isStart) {
		// The picker opens at mills, and the chosen value goes to PollComposeTimePickListener
		// along with isStart and the text view it belongs to.
		TimePickerDialog.create(activity,
				mills, StringResourceIds.action_ok, StringResourceIds.action_cancel, new PollComposeTimePickListener(this, isStart, activity, textView)).show();
	}
	
	  //-----------------------------------------------------------------------------------------------------
	   // 시간선택 날짜피커 
	   //-----------------------------------------------------------------------------------------------------
		/**
		 * 날짜 선택 날짜피커 시작 함수
		 * @param activity
		 * @param mills
		 * @param textView
		 * @param isStart
		 */	
		final void showDatePicker(Context activity, long mills, final TextView textView, final boolean isStart) {
			// The picker opens at the passed time.
			DialogDatePicker.create(activity, mills,
					StringResourceIds.action_ok, StringResourceIds.action_cancel, new PollComposeDatePickListener(this, isStart, activity, textView)).show();
		}
	
	
		//------------------------------------------------------------------------------------------------
		// 소프트 키보드 관리
		//------------------------------------------------------------------------------------------------
		public boolean hideKeyboard() {
			
			// Returns true only when the keyboard is showing and the focused view has a window
			// token; otherwise nothing is hidden and it returns false.
			if (keyboardHandle.isKeyboardShown()) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				View v = activity.getCurrentFocus();
			
				if(v != null && v.getWindowToken() != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
			}
			
			return false;
		}
	
		
		
	//-----------------------------------------------------------------------
	// 수신자 검색 창 관련 메서드
	//-----------------------------------------------------------------------
    /**
     * 수신자 리스트가 보이는 상태인지 여부를 반환.
     */
    final boolean isSearchVisible() {
    	return (searchList.getVisibility() == View.VISIBLE);
    }

    /**
     * 수신자 선택 리스트 및 큰 수신자 에디트의 보이기/숨기기 설정 함수.
     */
	void setSearchMode(boolean show) {
		
		// Showing the search hides both the poll form and the add-question row; hiding it restores
		// both, but only when the form is not already visible.
		if (show) {
    		if (searchList.getVisibility() != View.VISIBLE) {
    			
				searchList.setVisibility(View.VISIBLE);
    		}
    		
    		// 작성 컨트롤 숨기기 
    		pollLayout.setVisibility(View.GONE); 
    		addQuestionLayout.setVisibility(View.GONE);
    		
    	}
    	else {
    		if (pollLayout.getVisibility() != View.VISIBLE) {
    			
    			
				pollLayout.setVisibility(View.VISIBLE);
	            addQuestionLayout.setVisibility(View.VISIBLE);
    		}
    		
    		searchList.setVisibility(View.GONE);
    	}
	}
    
    void animateSlideIn(View animatedView) {
    	// Starts at half opacity, shifted left by slideDistance (-600 px on a 1080 px screen), and
    	// returns to full opacity in place over 300 ms.
    	ViewCompat.setAlpha(animatedView, 0.5f);
    	ViewCompat.setTranslationX(animatedView, -slideDistance);
    	
    	ViewCompat.animate(animatedView).alpha(1.0f).translationX(0.0f)
		.setDuration(300)
		.start();
    }
    
    void animateSlideOut(final ViewGroup parent, final View animatedView) {
    	
    	// This is the reverse of animateSlideIn. SlideOutAnimationListener receives the parent and
    	// the view for when the animation ends.
    	ViewCompat.animate(animatedView).translationX(-slideDistance).alpha(0.5f)
		.setDuration(300)
		.setListener(new SlideOutAnimationListener(this, parent, animatedView))
		.start();    	
    }
    
    final boolean isHttpTaskRunning() {
		boolean isRunning = AsyncTaskUtils.isTaskRunning(httpTask);
		if (isRunning) {
			AppLogger.warn(TAG, "isHttpTaskRunning - HttpTask is running !!!!");
		}
		
		return isRunning;
    }
    
	// 키보드 타입 조절
	private void setAdjustResizeMode() {
		// Resizes the window for the keyboard and asks for the keyboard to start hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}	
	
	// 입력값 누락 알림
	private void showEmptyValueError() {
		String msg = getResources().getString(StringResourceIds.poll_compose_empty_value);
		MessageDialogBuilder.show(activity, 0xFF000000L, msg, null).show();
	}
	
	/**
	 * These initializers run when the activity is constructed, before onCreate, so each listener
	 * exists by the time onCreate attaches it. Each one holds a reference to this activity.
	 */
	ResultCallback pollListener = new PollComposeHttpCallback(this);
	private View.OnClickListener clickListener = new ComposeClickListener(this);
	private TextWatcher textWatcher = new PollComposeTextWatcher(this);
	private RecipientListener recipientClickListener = new PollComposeRecipientListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new PollComposeItemClickListener(this);
	private CursorAdapterBinder adapterListener = new PollComposeRecipientAdapterHelper(this);
}
