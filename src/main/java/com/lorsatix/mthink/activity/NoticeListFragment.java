/*
 * Lists notices in a RecyclerView with pull-to-refresh, a search header, a load-more footer and a
 * bottom bar for deleting a selection of notices. The factories set a title flag and optionally a
 * title and category, which onCreate reads before it registers with SyncDataController and
 * MqttController; onDestroy removes both registrations. onCreateView rebuilds every view, clears
 * the list and starts the first page request, whose results go to NoticeListRequestCallback. The
 * same notices list is handed to ParallaxAdapter, so removing entries here and then notifying the
 * adapter changes what is shown. Separate listener classes, each built with a reference to this
 * fragment, can use the helper methods that are not private.
 */
package com.lorsatix.mthink.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.recycler.animator.ExpandAnimator;
import com.lorsatix.mthink.ui.view.recycler.parallax.LoadMoreListener;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;
import com.lorsatix.mthink.filter.InputUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class NoticeListFragment extends TTTalkFragment {
	NoticeListCallback callback = null;
	TTTalkActivity activity = null;
	LayoutInflater inflater = null;
	private LinearLayoutManager layoutManager = null;
	View titleLayout = null;
	TextView titleText = null;
	private Button leftButton = null;
	private Button subRightButton = null;
	private Button rightButton = null;
	ViewGroup statusContainer = null;
	View loadingView = null;
	SnackBar errorSnackBar = null;
	LoadState loadState = null;
	SwipeRefreshLayout refreshLayout = null;
	private RecyclerView recyclerView = null;
	View bottomBar = null;
	private Button deleteButton = null;
	private Button cancelButton = null;
	
	ParallaxAdapter adapter = null;
	/**
	 * This is the same instance the adapter displays. onCreateView empties it before the first
	 * request, and onNoticeDeleted removes entries from it.
	 */
	ArrayList<TTTalkContent.Notice> notices = new ArrayList<>();
	
	/**
	 * Ids marked for deletion; cleared after deleteSelected and whenever the bottom bar is closed
	 * in onNoticeDeleted or isReady.
	 */
	HashSet<String> selectedIds = new HashSet<>();
	BadgeCounter userInfoManager = BadgeCounter.getInstance();
	private boolean showTitle = false;
	/**
	 * Sent as the category with every list request; it is "G000" when the arguments carry no
	 * category.
	 */
	String noticeCategory = null;
	
	private String noticeTitle = null;
	
	private MqttController mqttManager = null;
	SyncDataController noticeManager = null;
	HttpMethodRequestTask httpTask = null;
	long createTime = 0;
	EditText searchEdit = null;
	/**
	 * Cleared by isEditable once the keyboard has been hidden.
	 */
	boolean searchFocused = false;
	/**
	 * While it is true, animateBottomBar does nothing, so a call made while it is set is ignored.
	 */
	boolean bottomBarHidden = false;
	
	/**
	 * These listeners are created at construction with a reference to this fragment, so they exist
	 * before onCreate and onCreateView register them.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new NoticeRefreshListener(this);
	private LoadMoreListener scrollListener = new NoticeLoadMoreListener(this);
	private ParallaxItemListener adapterListener = new NoticeItemClickListener(this);
	private View.OnClickListener clickListener = new NoticeToolbarClickListener(this);
	private MessageStatusListener mqttListener = new NoticePushListener(this);
	private ParallaxItemAdapter headerListener = new NoticeListAdapter(this);

	/**
	 * Sets only the title flag, so onCreate falls back to the "G000" category and the
	 * side_menu_notice title.
	 */
	public static NoticeListFragment newInstance() {
		Bundle args = new Bundle();
		args.putBoolean("tttalk_fragment_title_has",true);
		NoticeListFragment fragment = new NoticeListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Besides the title flag, stores the title and category that onCreate reads under the same
	 * keys.
	 */
	public static NoticeListFragment newInstanceWithCategory(String title,String category) {
		Bundle args = new Bundle();
		args.putBoolean("tttalk_fragment_title_has",true);
		args.putString("tttalk_fragment_notice_title",title);
		args.putString("tttalk_fragment_notice_category",category);
		NoticeListFragment fragment = new NoticeListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Builds the same arguments as newInstance.
	 */
	public static NoticeListFragment newTitledInstance() {
		Bundle args = new Bundle();
		args.putBoolean("tttalk_fragment_title_has",true);
		NoticeListFragment fragment = new NoticeListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setCallback(NoticeListCallback callback) {
		this.callback = callback;
	}

	@Override	
	public int getDefaultIndex() {
		return 25;
	}
	
	/**
	 * Returns true only when the fragment is added and the search field has focus; it then hides
	 * the keyboard and clears the flag, so a second call returns false.
	 */
	@Override
	public boolean isEditable() {
		boolean canFinish = false;
		if(isAdded() && searchFocused) {
			InputUtil.hideKeyboard(activity, searchEdit);
			searchFocused = false;
			canFinish = true;
		}
		return canFinish;
	}
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		Bundle bundle = getArguments();
		// Each factory here sets the flag to true; false applies only to arguments without that
		// key.
		showTitle = bundle.getBoolean("tttalk_fragment_title_has", false);
		noticeCategory = bundle.getString("tttalk_fragment_notice_category", "G000");
		// As with any Bundle.getString default, a missing or null title becomes the
		// side_menu_notice text.
		noticeTitle = bundle.getString("tttalk_fragment_notice_title", getString(StringResourceIds.side_menu_notice));
		activity = (TTTalkActivity) getActivity();
		noticeManager = SyncDataController.getInstance(activity);
		// Both registrations are removed in onDestroy, which keeps them paired with this call.
		noticeManager.addListener(this);
		mqttManager = MqttController.getInstance(activity);
		mqttManager.addMessageListener(mqttListener);
		createTime = System.currentTimeMillis();
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity.onFragmentAttached(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Cancels, with interruption, any request left from an earlier view before the shared list
		// is emptied.
		AsyncTaskUtils.cancelTaskInterrupting(httpTask);
		notices.clear();
		View contentView = inflater.inflate(Layout2.notice_list_fragment, container, false);
		this.inflater = inflater;
		layoutManager = new LinearLayoutManager(activity);
		
		Resources resources = getResources();
		
		if(AppLogger.enabled) {
			AppLogger.debug(NoticeListFragment.class.getSimpleName(), "onCreateView - create view of NoticeListFragment");
		}
		// titleLayout is looked up in every case because the else branch hides it and the
		// sound-enabled branch searches it for the sub button.
		titleLayout = ViewUtils.findView(contentView, ViewIds.layout_title);
		if(showTitle) {
			titleLayout = ViewUtils.findView(contentView, ViewIds.layout_title);
			titleText = (TextView)ViewUtils.findView(titleLayout, ViewIds.title_title_text);
			leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
			rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
			leftButton.setOnClickListener(clickListener);
			rightButton.setOnClickListener(clickListener);
			rightButton.setBackgroundResource(DrawableIds.btn_title_more_selector);
			rightButton.setVisibility(View.VISIBLE);
			titleText.setText(StringResourceIds.side_menu_notice);
		} else {
			// Without a title bar, the status container loses its padding and the title layout is
			// removed from the layout.
			View topView = ViewUtils.findView(contentView, ViewIds.container_status);
			topView.setPadding(0, 0, 0, 0);
			titleLayout.setVisibility(View.GONE);
		}
		// Replaces the default title text with the title from the arguments when that title is
		// non-empty.
		if(!TextUtils.isEmpty(noticeTitle)) {
			titleText.setText(noticeTitle);
		}
		// When DeviceInfo.isSoundEnabled() is true, a transparent sub-right button labelled
		// settings_title is shown. The left button is made INVISIBLE, so it keeps its space, and
		// the right button is wired again.
		if(DeviceInfo.isSoundEnabled()) {
			subRightButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_sub_right_button);
			subRightButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(DrawableIds.btn_title_more_selector);
			rightButton.setOnClickListener(clickListener);
			subRightButton.setOnClickListener(clickListener);
			setupButton(subRightButton, StringResourceIds.settings_title);
			subRightButton.setBackgroundResource(android.R.color.transparent);
		}
		
		statusContainer = (ViewGroup) ViewUtils.findView(contentView, ViewIds.container_status);
		// Inflated with no parent, so it is given MATCH_PARENT parameters by hand; it is added to
		// statusContainer at the end of onCreateView, and isLoadingAttached tests whether it has a
		// parent.
		loadingView = inflater.inflate(Layout2.layout_loading, null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		errorSnackBar = (SnackBar)ViewUtils.findView(contentView, ViewIds.error_snack_bar);	
		refreshLayout = (SwipeRefreshLayout)ViewUtils.findView(contentView, ViewIds.refresh_layout);
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setColorSchemeColors(resources.getColor(ColorResources.title_bar_background_color));
		// The refresh spinner starts one title-bar height above the top and settles one title-bar
		// height below it, so it appears under the title bar.
		int margin = (int)resources.getDimension(DimenResources.title_bar_height);
		refreshLayout.setProgressViewOffset(false, -margin, margin);
		
		// recyclerView is assigned only further down, so the header and loadState are inflated
		// here with a null parent and not attached.
		View header = inflater.inflate(Layout2.header_search, recyclerView,false);	
		searchEdit = (EditText)ViewUtils.findView(header, ViewIds.edit_text_search);
		searchEdit.setHint(StringResourceIds.notice_serarch_hint);
		searchEdit.setOnTouchListener(new NoticeTouchListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		((Button)ViewUtils.findView(header, ViewIds.btn_delete_memeber)).setOnClickListener(clickListener);
		loadState = (LoadState)inflater.inflate(Layout2.load_state, recyclerView, false);
		loadState.setTextColor(resources.getColor(ColorResources.item_text_gray_color));
		loadState.setTextBackgroudResource(ColorResources.color_feed_list_background);
		bottomBar = ViewUtils.findView(contentView, ViewIds.layout_buttons);
		deleteButton = (Button)ViewUtils.findView(contentView, ViewIds.btn_delete);
		cancelButton = (Button)ViewUtils.findView(contentView, ViewIds.btn_cancel);
		deleteButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		// The bottom bar starts hidden; isBottomBarVisible reads exactly this visibility.
		bottomBar.setVisibility(View.GONE);
		recyclerView = (RecyclerView)ViewUtils.findView(contentView, ViewIds.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new ExpandAnimator());
		recyclerView.getItemAnimator().setAddDuration(300);
		adapter = new ParallaxAdapter(recyclerView, notices);
		// Automatic loading is off; the footer loadState and scrollListener handle requests for
		// more items.
		adapter.setAutoLoad(false);
		adapter.setLoadStateView(loadState, scrollListener);
		adapter.setHeaderListener(headerListener);
		adapter.addHeaderView(header);
		recyclerView.setAdapter(adapter);
		adapter.setItemListener(adapterListener);
		statusContainer.addView(loadingView);
		// The first page starts at offset 0 with direction 1, and the task is kept for
		// isHttpTaskRunning and for cancelling on the next onCreateView.
		httpTask = requestNotices(0, 1);
		

		return contentView;
	}
	
	/**
	 * Disables pull-to-refresh while the request runs and asks for 40 items, filtered by the
	 * current search text and noticeCategory. It returns the task so that the caller can store it.
	 */
	HttpMethodRequestTask requestNotices(int offset, int direction) {
		refreshLayout.setEnabled(false);
		return ServerAPIs.requestNoticeList(activity, offset, direction, 40, searchEdit.getText().toString(), noticeCategory, new NoticeListRequestCallback(this));
	}
	
	final boolean isBottomBarVisible() {
		return bottomBar.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Showing starts the bar at alpha 0.5, shifted down by the bottom_bar_height dimension, and
	 * animates it to alpha 1 and translationY 1 over 300 ms. Hiding runs the reverse. For example,
	 * with a 56px dimension, showing moves the bar from Y 56 to 1. The bottomBarHidden guard is
	 * set before either animation starts.
	 */
	void animateBottomBar(boolean show) {
		Resources resources = getResources();
		final float movement = resources.getDimension(DimenResources.bottom_bar_height);
		
		if(!bottomBarHidden) {
			bottomBarHidden = true;
			if(show) {
				ViewCompat.setAlpha(bottomBar, 0.5f);
				ViewCompat.setTranslationY(bottomBar, movement);
				ViewCompat.animate(bottomBar).alpha(1).translationY(1).setDuration(300)
					.setListener(new ShowAnimationListener(this)).start();
			} else {
				ViewCompat.animate(bottomBar).translationY(movement).alpha(0.5f).setDuration(300)
					.setListener(new NoticeBottomBarHideAnimationListener(this)).start();
			}
		} 
		
	}
	
	/**
	 * Linear scan that returns the first notice whose id equals noticeId, or null. noticeId must
	 * be non-null because equals is called on it.
	 */
	private TTTalkContent.Notice findNotice(String noticeId) {
		Iterator i= notices.iterator();
		while(i.hasNext()) {
			TTTalkContent.Notice notice = (TTTalkContent.Notice) i.next();
			if(noticeId.equals(notice.noticeId)) {
				return notice;
			}
		}
		return null;
	}
	
	/**
	 * Each selected id that belongs to an unflagged notice lowers the new count by one before the
	 * notice is removed through the adapter; for example, three selected with two unflagged gives
	 * two addNewCount(-1) calls. The bar is then hidden, the selection cleared, and the adapter
	 * notified after 500 ms.
	 */
	void deleteSelected(String selectedId) {
		if(!isAdded() || notices.size() < 1) {
			return;
		}
		Iterator iterator = selectedIds.iterator();
		while(iterator.hasNext()) {
			String noticeId = (String)iterator.next();
			TTTalkContent.Notice notice = findNotice(noticeId);
			if(!notice.flagged) {
				userInfoManager.addNewCount(-1);
			}
			adapter.removeNotice(notice);
		}
		animateBottomBar(false);
		selectedIds.clear();
		recyclerView.postDelayed(new NotifyAdapterRunnable(this),500);
	}
		
	@Override
	public void onNoticeDeleted(TaskRegistry tasks, String noticeId) {
		if(!isAdded() || notices.size() < 1) {
			return;
		}
		// Removes only the first entry with a matching id, then stops scanning.
		for(int index = 0; index < notices.size(); index ++) {
			TTTalkContent.Notice item = (TTTalkContent.Notice) notices.get(index);
			if(item.noticeId.equals(noticeId)) {
				notices.remove(index);
				
				adapter.notifyDataSetChanged();
				if(AppLogger.enabled) {
					AppLogger.debug(NoticeListFragment.class.getSimpleName(), "onNoticeDeleted - item=" + item.toString());
				}
				break;
			}
		}
		
		// A deletion that arrives while the bottom bar is showing also ends selection mode and
		// redraws the list.
		if(isBottomBarVisible()) {
			animateBottomBar(false);
			selectedIds.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onNoticeRead(TaskRegistry tasks, String noticeId) {
		if(notices != null) {
			// Notices are marked as read only when sound is enabled; super.onNoticeRead runs in
			// every case.
			if(DeviceInfo.isSoundEnabled()) {
				for(int index = 0; index < notices.size(); index ++) {
					TTTalkContent.Notice item = (TTTalkContent.Notice) notices.get(index);
					if(item.noticeId.equals(noticeId)) {
						item.flagged = true;
					}
				}
				
				adapter.notifyDataSetChanged();
			}
		}
		
		super.onNoticeRead(tasks,  noticeId);
	}
	
	/**
	 * When the bottom bar is showing, it closes the bar, clears the selection and returns false;
	 * otherwise it returns true.
	 */
	@Override
	public boolean isReady() {
		boolean canFinish = false;
		if(isBottomBarVisible()) { 
			animateBottomBar(false);
			selectedIds.clear();
			adapter.notifyDataSetChanged();
		} else {
			canFinish = true;
		}
		return canFinish;
	}

	@Override	
	public void onDestroy(){
		super.onDestroy();
		// Undoes the two registrations made in onCreate.
		mqttManager.removeMessageListener(mqttListener);
		noticeManager.removeListener(this);
	}
	
	/**
	 * The footer's visibility is the only state, so isMoreLoading reports whatever was last set
	 * here.
	 */
	void setMoreLoading(boolean isLoading) {
		if(AppLogger.enabled) {
			AppLogger.debug(NoticeListFragment.class.getSimpleName(), "setMoreLoad - more=" + isLoading);
		}
		if(isLoading) {
			loadState.setVisibility(View.VISIBLE);
		} else {
			loadState.setVisibility(View.GONE);
		}
	}

	final boolean isLoadingAttached() {
		return loadingView.getParent() != null;
	}
	
	/**
	 * Shows the empty state when the shared list has no entries and hides it otherwise, returning
	 * true only for the empty case.
	 */
	final boolean updateEmptyState() {
		boolean isEmpty;
		if(notices.isEmpty()) {
			loadState.showEmpty();
			isEmpty = true;
		} else {
			loadState.hideState();
			isEmpty = false;
		}
		
		return isEmpty;
	}
	
	final boolean isMoreLoading() {
		return loadState.getVisibility() == View.VISIBLE;
	}
	
	final boolean isHttpTaskRunning() {
		if(AsyncTaskUtils.isTaskRunning(httpTask)) {
			
			AppLogger.error(NoticeListFragment.class.getSimpleName(), "isHttpTaskRunning - HttpTask is running !!!!");
			return true;
		}
		return false;
	}
	
	/**
	 * Nothing is shown when the list is empty.
	 */
	final void confirmDeleteAll() {
		if(notices == null || notices.size() < 1) {
			return;
		}
		// 4278190335L == 0xFF0000FF
		MessageDialogBuilder.show(activity, 4278190335L, StringResourceIds.notice_delete_all_question, 
				new ConfirmDeleteListener(this)).show();
	}
	
	/**
	 * Uses the same empty-list check and dialog call as confirmDeleteAll, but asks the
	 * notice_read_all_question.
	 */
	final void confirmReadAll() {
		if(notices == null || notices.size() < 1) {
			return;
		}
		MessageDialogBuilder.show(activity, 4278190335L, StringResourceIds.notice_read_all_question, 
				new DeleteAllConfirmListener(this)).show();
	}
	
	/**
	 * Unlike the two methods above, this one shows its dialog without checking the list; the
	 * listener receives the notice id.
	 */
	void confirmDelete(String noticeId) {
		MessageDialogBuilder.show(activity, 4278190335L, StringResourceIds.message_delete_question, 
				new DeleteNoticeConfirmListener(this,noticeId)).show();
	}
}
