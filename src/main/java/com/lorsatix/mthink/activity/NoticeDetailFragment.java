/*
 * Shows one notice's content in a web-view header under a title bar. newInstance stores the notice
 * id and title in the arguments, onCreate reads them back and looks up the singleton helpers, and
 * onCreateView binds the views and at once starts the content request whose result goes to
 * httpCallback. showDetail then loads the fetched text into the header, converting it to display
 * HTML unless it is marked expanded. onResume cancels the system notification for this notice, and
 * onDestroyView cancels the pending request and dismisses the dialog held in selectionHolder.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.view.HeaderNoticeDetatil;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.webview.ScrollTouchView;
import com.lorsatix.mthink.filter.TextFormatter;

public class NoticeDetailFragment extends TTTalkFragment {
	/**
	 * Read from the arguments in onCreate and null when absent; onResume skips cancelling the
	 * notification when it is null or empty.
	 */
	String noticeId;
	NoticeDetailListener callback;
	Activity activity = null;
	View titleLayout = null;
	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;
	
	TextView noticeTitleView = null;
	TextView senderView = null;
	TextView dateView = null;
	TextView readCountView = null;
	SnackBar errorSnackBar = null;
	private String noticeTitle = null;
	
	private TalkDataSet storeManager = TalkDataSet.getInstance();
	private NotificationController readTracker = null;
	SyncDataController noticeManager = null;
	BadgeCounter userInfoManager = BadgeCounter.getInstance();
	/**
	 * Read once when the fragment is constructed and sent with the content request in
	 * onCreateView.
	 */
	final String sessionKey = DeviceInfo.getUserId();
	/**
	 * Set in onCreateView and cancelled and cleared in onDestroyView; isHttpTaskRunning checks it.
	 */
	HttpMethodRequestTask httpTask = null;
	long createTime = 0;
	/**
	 * Dismissed in onDestroyView when it is non-null.
	 */
	CustomDialog selectionHolder = null;
	HeaderNoticeDetatil headerView = null;
	
	private ScrollTouchView scrollView = null;
		
	/**
	 * Built at construction with a reference to this fragment, so it already exists when
	 * onCreateView passes it to the request.
	 */
	ResultCallback httpCallback = new NoticeDetailCallback(this);
	
	/**
	 * The two keys must match the ones onCreate reads, or the id and title fall back to null and
	 * the default title.
	 */
	public static NoticeDetailFragment newInstance(String noticeId, String title) {
		Bundle args = new Bundle();
		args.putString("tttalk_fragment_notice_id", noticeId);
		args.putString("tttalk_fragment_notice_title", title);
		NoticeDetailFragment fragment = new NoticeDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setCallback(NoticeDetailListener callback) {
		this.callback = callback;
	}
	
	@Override
	public int getDefaultIndex() {
		return 26;
	}
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		Bundle bundle = getArguments();
		if(AppLogger.enabled) {
			AppLogger.debug(NoticeDetailFragment.class.getSimpleName(), "onCreate - FeedDetailFragment create");
		}
		noticeId = bundle.getString("tttalk_fragment_notice_id", null);
		// Bundle.getString returns the default for a missing key and also for a stored null, so
		// newInstance(id, null) gives the side_menu_notice text.
		noticeTitle = bundle.getString("tttalk_fragment_notice_title", getString(StringResourceIds.side_menu_notice));
		activity = getActivity();
		// Both helpers are keyed on the activity fetched just above, so this must run after
		// getActivity().
		readTracker = NotificationController.getInstance(activity);
		noticeManager = SyncDataController.getInstance(activity);
		createTime = System.currentTimeMillis();
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(Layout2.notice_detail_fragment, container, false);
		if(AppLogger.enabled) {
			AppLogger.debug(NoticeDetailFragment.class.getSimpleName(), "onCreateView - create view of ChattListFragment");
		}
		titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
		titleText = (TextView)ViewUtils.findView(titleLayout, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
		rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
		// The right button is always shown with the "more" drawable, and both title buttons share
		// one listener.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(DrawableIds.btn_title_more_selector);
		rightButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		// The resource text is set first so that an empty or null noticeTitle still leaves a
		// visible title.
		titleText.setText(StringResourceIds.side_menu_notice);
		if(!TextUtils.isEmpty(noticeTitle)) {
			titleText.setText(noticeTitle);
		}
		errorSnackBar = (SnackBar) ViewUtils.findView(view, ViewIds.error_snack_bar);
		noticeTitleView = (TextView) ViewUtils.findView(view,ViewIds.notice_title_text);
		senderView = (TextView)ViewUtils.findView(view, ViewIds.notice_sender_text);
		dateView = (TextView)ViewUtils.findView(view, ViewIds.notice_atetime_text);
		readCountView = (TextView) ViewUtils.findView(view, ViewIds.notice_txt_read_count);
		headerView = (HeaderNoticeDetatil) ViewUtils.findView(view, ViewIds.notice_detail_header_layout);
		
		scrollView = (ScrollTouchView) ViewUtils.findView(view, ViewIds.notice_scroll_touchview);
		readCountView.setOnClickListener(clickListener);
		// Registers the header's web view as a child of the scroll view so that both take part in
		// the same scrolling.
		scrollView.addChildView(headerView.webView);
		
		headerView.setOnDetailListener(new NoticeDetailFileAttachClickListener(this));
		// The request starts at offset 0 each time the view is created, and the task is kept so
		// that onDestroyView can cancel it.
		httpTask = ServerAPIs.requestNoticeContent(activity, 0, sessionKey, noticeId, SettingStore.getInstance(activity).getMqttClientId(), httpCallback);
		return view;
	}
	
	/**
	 * Returns true and logs at error level while the request is still running, and false
	 * otherwise, including when no task was started.
	 */
	final boolean isHttpTaskRunning() {
		if(AsyncTaskUtils.isTaskRunning(httpTask)) {
			AppLogger.error(NoticeDetailFragment.class.getSimpleName(), "isHttpTaskRunning - HttpTask is running !!!!");
			return true;
		}
		return false;
	}
	
	/**
	 * Although it is declared below onCreateView, this field is set during construction, so it is
	 * non-null when the buttons are wired.
	 */
	private View.OnClickListener clickListener = new NoticeDetailTitleBarClickListener(this);
	
	/**
	 * A detail with expanded false goes through TextFormatter.toDisplayHtml, and one with expanded
	 * true is loaded as is. If either load throws, the text is loaded once more in converted form.
	 */
	void showDetail(TTTalkContent.NoticeDetail detail) {
		try {
			if(!detail.expanded) {
				headerView.loadContent(TextFormatter.toDisplayHtml(detail.detail));
			} else {
				headerView.loadContent(detail.detail);
			}
		} catch(Exception e) {
			AppLogger.debug(NoticeDetailFragment.class.getSimpleName(),
				"loadDataWithFeed - Exception=" + e.getMessage(), e);
			headerView.loadContent(TextFormatter.toDisplayHtml(detail.detail));
		}
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(AppLogger.enabled) {
			AppLogger.info(NoticeDetailFragment.class.getSimpleName(), "onResume- Fragment FeedDetail");
		}
		if(!TextUtils.isEmpty(noticeId)) {
			readTracker.cancelNoticeNotification(noticeId);
		}
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override	
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// cancel(true) allows the worker thread to be interrupted, and clearing the field makes
		// isHttpTaskRunning report false afterwards.
		if(httpTask != null) {
			httpTask.cancel(true);
			httpTask = null;
		}
		// A cancelled request reports nothing, so its loading dialog is closed here.
		if(selectionHolder != null) {
			selectionHolder.dismiss();
		}
		super.onDestroyView();
	}
}
