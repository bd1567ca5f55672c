/*
 * Shows a collapsible calendar above a sticky-header agenda list, and keeps both in step with sync
 * pushes. It works either for one group or, when built without a group id, with no fixed group.
 * onCreate reads the arguments and registers with the sync controller and the MQTT controller, and
 * onDestroy unregisters both. onCreateView builds the title, the date range and the list, and
 * onViewCreated posts the first load 300 ms later. Sync callbacks start LoadEventTask or
 * CalendarLoadTask runs that share feedEvents, but only while the fragment is added and loadTask
 * is null.
 */
package com.lorsatix.mthink.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;
import com.lorsatix.mthink.ui.view.calendar.CalendarListener;
import com.lorsatix.mthink.ui.view.calendar.CollapseCalendarView;
import com.lorsatix.mthink.ui.view.calendar.model.CalendarMode;
import com.lorsatix.mthink.ui.view.calendar.model.CalendarModel;
import com.lorsatix.mthink.ui.view.stickylist.OnStickyHeaderChangedListener;
import com.lorsatix.mthink.ui.view.stickylist.StickyHeaderClickListener;
import com.lorsatix.mthink.ui.view.stickylist.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarFragment extends TTTalkFragment {

	String groupId;
	CalendarActionListener listener = null;
	
	private boolean titleShown = false;
	private String titleText = null;
	private Group group = null;
	private TTTalkActivity activity = null;
	
	LayoutInflater inflater = null;
	private View titleLayout = null;
	private View titleBackground = null;
	private TextView titleTextView = null;
	private Button titleLeftButton = null;
	private Button titleRightButton = null;
	
	CollapseCalendarView calendarView = null;
	CalendarModel calendarModel = null;
	
	StickyListHeadersListView listView = null;
	CalendarAgendaAdapter listAdapter = null;
	LoadState loadState = null;
	
	Button writeFeedButton = null;
	TalkDataSet store = TalkDataSet.getInstance();
	CalendarHelper calendar = new CalendarHelper();
	/**
	 * Bounds handed to CalendarModel, set once in onCreateView: the start is the first day of the
	 * month eleven months back, and the end is the last day of the current month one year ahead.
	 */
	Date rangeStart = null;
	Date rangeEnd = null;
	/**
	 * Starts as the current time when the view is built and is the date the calendar model opens
	 * on.
	 */
	Date selectedDate = null;
	private SyncDataController eventBus = null;
	TaskRegistry feedEvents = new TaskRegistry();
	private MqttController mqttManager = null;
	
	/**
	 * While this is non-null, every sync callback below returns without doing work, so incremental
	 * updates never start alongside a full load.
	 */
	LoadCalendarTask loadTask = null;
	
	private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	/**
	 * Tracks the requested state, not how far the animation has run, so a repeated request for the
	 * same state is dropped at once in setFloatingButtonHidden.
	 */
	private boolean floatingButtonHidden = false;
	
	private AbsListView.OnScrollListener scrollListener = new CalendarScrollListener(this);
	private View.OnClickListener clickListener = new CalendarButtonListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new CalendarItemClickListener(this);
	boolean calendarExpanded = false;
	
	boolean dataChanged = false;
	private CalendarListener calendarListener = new CalendarDateListener(this);
	
	private OnStickyHeaderChangedListener stickyHeaderListener = new CalendarHeaderListener(this);
	private StickyHeaderClickListener stickyOffsetListener = new CalendarHeaderClickListener(this);

	private MessageStatusListener mqttListener = new CalendarMqttListener(this);
	
	/**
	 * Null until onCreate runs; there it is wrapped by Collections.synchronizedList, so each
	 * single call on it is synchronized, but iterating over it still needs the caller to hold the
	 * list's lock.
	 */
	List<MemberGroup> syncedEvents = null;
	HashMap<Long, MemberGroup> eventMap = new HashMap<>();
	ArrayList<ListItem> pendingEvents = new ArrayList<>();
	
	/**
	 * Builds a fragment that shows the title bar; onCreate colours and names the bar after the
	 * group when it finds that group in the store.
	 */
	public static CalendarFragment newInstance(String groupId) {
		Bundle args = new Bundle();
		args.putBoolean("tttalk_fragment_title_has", true);
		args.putString("tttalk_fragment_group_id", groupId);
		
		CalendarFragment frag = new CalendarFragment();
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Builds a fragment with no title bar and no group id, which is the only case in which
	 * onGroupsChanged starts a full reload.
	 */
	public static CalendarFragment newInstance() {
		Bundle args = new Bundle();
		args.putBoolean("tttalk_fragment_title_has", false);
		
		CalendarFragment frag = new CalendarFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public int getDefaultIndex() {
		return 6;
	}
	
	public void setListener(CalendarActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// A missing flag means no title; titleText defaults to null and is only consulted when no
		// group was found.
		titleShown = args.getBoolean("tttalk_fragment_title_has", false);
		groupId = args.getString("tttalk_fragment_group_id");
		titleText = args.getString("tttalk_fragment_title_text", null);
		
		// Only the group factory stores an id; without one, group stays null and the title falls
		// back to titleText.
		if (groupId != null) {
			group = store.getGroup(groupId);
		}
		// The cast requires the host to be a TTTalkActivity, and onActivityCreated later calls
		// back into it.
		activity = (TTTalkActivity)getActivity();
	
		syncedEvents = Collections.synchronizedList(new ArrayList<MemberGroup>());
		eventBus = SyncDataController.getInstance(activity);
		// Registered here and removed in onDestroy, so the registrations span the whole fragment
		// lifetime rather than just the time between onCreateView and onDestroyView.
		eventBus.addListener(this);
		
		mqttManager = MqttController.getInstance(activity);
		mqttManager.addMessageListener(mqttListener);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity.onFragmentAttached(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(Layout2.calendar_fragment, container, false);
		this.inflater = inflater;
		
		// The title layout is always in the inflated view; only its visibility depends on
		// titleShown.
		if (titleShown) {
			// Title Layout
			titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
			titleLayout.setVisibility(View.VISIBLE);
			
			titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
			titleTextView = (TextView)ViewUtils.findView(titleLayout, ViewIds.title_title_text);
			titleLeftButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_left_button);
			titleRightButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_right_button);
			
			// Only the left button is used, as a close button that goes to the shared click
			// listener.
			titleRightButton.setVisibility(View.INVISIBLE);
			
			titleLeftButton.setOnClickListener(clickListener);
			titleLeftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
			// A known group takes precedence over titleText; with neither, the title view keeps
			// whatever text the layout gives it.
			if (group != null) {
				int color = AppConfig.getPaletteColor(group.groupColor);
				titleBackground.setBackgroundColor(color);
				titleTextView.setText(group.groupName);
			} else if (!TextUtils.isEmpty(titleText)) {
				titleTextView.setText(titleText);
			}
		} else {
			titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
			titleLayout.setVisibility(View.GONE);
		}
		
		writeFeedButton = (Button)ViewUtils.findView(view, ViewIds.write_feed_button);
		writeFeedButton.setOnClickListener(clickListener);
		// Starts invisible; setFloatingButtonHidden only moves the button by translation and never
		// changes this visibility.
		writeFeedButton.setVisibility(View.INVISIBLE);
		
		// maxDay is the length of the current month as it falls one year ahead, so once rangeEnd
		// adds that year it lands on the month's last day. For example, in a February whose
		// following year has 28 days, maxDay is 28 and rangeEnd becomes the 28th of February one
		// year on.
		Date today = new Date();
		calendar.setTime(today);
		calendar.add(Calendar.YEAR, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		int maxDay = calendar.getField(Calendar.DAY_OF_MONTH);
		calendar.setTime(today);
		// The single helper calendar is reused for each derived date, so every step below starts
		// again from setTime.
		selectedDate = calendar.getTime();
		
		calendar.setTime(selectedDate);
		calendar.set(Calendar.DAY_OF_MONTH, maxDay);
		calendar.add(Calendar.YEAR, 1);
		rangeEnd = calendar.getTime();
		
		// Goes back to the first of the month eleven months earlier, so the range covers twelve
		// months up to and including the current one. For example, from month seven the range
		// begins on the first of month eight of the previous year.
		calendar.setTime(selectedDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -11);
		rangeStart = calendar.getTime();
		
		// The calendar opens in week mode around selectedDate and is limited to rangeStart through
		// rangeEnd.
		calendarModel = new CalendarModel(selectedDate, CalendarMode.WEEK, rangeStart, rangeEnd);
		
		calendarView = (CollapseCalendarView)ViewUtils.findView(view, ViewIds.calendar_view);
		calendarView.setModel(calendarModel);
		calendarView.setListener(calendarListener);
		
		// List View
		loadState = (LoadState)inflater.inflate(Layout2.load_state, null);
		
		listAdapter = new CalendarAgendaAdapter(this);
		
		listView = (StickyListHeadersListView)ViewUtils.findView(view, ViewIds.list_view);
		listView.setOnStickyHeaderChangedListener(stickyHeaderListener);
		listView.setOnHeaderClickListener(stickyOffsetListener);
		listView.setDrawingListUnderStickyHeader(true);
		listView.setFastScrollEnabled(false);
		listView.setAreHeadersSticky(true);
		listView.setEmptyView(loadState);
		
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		listView.setAdapter(listAdapter);
		
		loadState.showProgress();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The first load is posted through the list view's queue 300 ms after the view is created,
		// instead of running inline.
		listView.postDelayed(new CalendarLoadRunnable(this), 300);
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Undoes the two registrations made in onCreate, pairing each add with a remove.
		mqttManager.removeMessageListener(mqttListener);
		eventBus.removeListener(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (AppLogger.enabled) {
			AppLogger.debug("CalendarFragment", "onResume - Fragment Calendar");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (AppLogger.enabled) {
			AppLogger.debug("CalendarFragment", "onPause - Fragment Calendar");
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Slides the write button down by the floating_button_animation_scope dimension to hide it,
	 * and back to zero translation to show it, over 300 ms. For example, with a 60 px scope,
	 * hiding animates translationY to 60.
	 */
	void setFloatingButtonHidden(final boolean hidden) {
		if (floatingButtonHidden == hidden) {
			return;
		}
		floatingButtonHidden = hidden;
		
		final float size = getResources().getDimension(DimenResources.floating_button_animation_scope);
		final float endMarginScope = !floatingButtonHidden ? 0 : size;
		
		PropertyAnimator animator = PropertyAnimator.ofFloat(writeFeedButton, "translationY", endMarginScope)
				.setDuration(300);
        animator.setInterpolator(interpolator);
        // Clickability changes when the animation starts, so a hidden button stops taking taps
        // before it has moved out of the way.
        writeFeedButton.setClickable(!hidden);
        animator.start();
	}
	
	@Override
	public void onRoomInfo(TaskRegistry registry, String groupId, FeedUploadState state) {
		// Skipped while the fragment is detached or a full load is running; only event posts whose
		// state is 0 are added to the calendar.
		if (isAdded() && loadTask == null) {
			if (state.isEvent() && state.state == 0) {
				if (AppLogger.enabled) {
					AppLogger.info("CalendarFragment", "onFeedPostSent - add event to calendar, groupId=" + groupId);
				}
				
				// Passes the upload state itself, while the other callbacks hand a Feed array or a
				// single Feed to the same task type, each run serially.
				new LoadEventTask(CalendarFragment.this, feedEvents).executeSerially(state);
			}
		}
	}
	
	@Override
	public void onMessagesFor(TaskRegistry registry, String groupId, Feed[] feeds) {
		if (isAdded() && loadTask == null) {
			if (AppLogger.enabled) {
				AppLogger.info("CalendarFragment", "onFeedReloaded - reload events, groupId=" + groupId + ", feeds.length=" + feeds.length);
			}
			new LoadEventTask(CalendarFragment.this, feedEvents).executeSerially(feeds);
		}
	}

	@Override
	public void onMessageRemoved(TaskRegistry registry, Feed feed) {
		if (isAdded() && loadTask == null) {
			if (AppLogger.enabled) {
				AppLogger.info("CalendarFragment", "onFeedDeleted - delete events, feedId=" + feed.feedId);
			}
			new LoadEventTask(CalendarFragment.this, feedEvents).executeSerially(feed);
		}
	}
	
	@Override
	public void onMessageAdded(TaskRegistry registry, Feed feed) {
		if (isAdded() && loadTask == null) {
			new LoadEventTask(CalendarFragment.this, feedEvents).executeSerially(feed);
		}
	}

	@Override
	public void onGroupsChanged(TaskRegistry registry, Group[] changedGroups) {
		if (isAdded() && loadTask == null) {
			// Reloads at most once per notification: the first changed group of type 2 starts a
			// full load and returns, and only when this fragment is not tied to one group.
			for (Group group : changedGroups) {
				if (group.groupType == 2 && this.groupId == null) {
					new CalendarLoadTask(CalendarFragment.this, feedEvents).executeReplacing();
					return;
				}
			}
		}
	}
	
}
