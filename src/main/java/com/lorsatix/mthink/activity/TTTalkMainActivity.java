/*
 * Builds the main screen: the MQTT service watcher is started, two MQTT listeners are registered,
 * and a notification intent opens its detail screen. Then the title bar, a sliding side menu and
 * one pager page per tab code from TabOrder are set up. Tab codes (0 feed to 7 home) and pager
 * positions are translated through TabOrder, so the page order follows the configured list, not
 * the codes. setTabSelected must run on each tab change; it updates title, icons, the more button
 * and the notification badge. Back presses close the menu, then pop panes kept by a
 * FragmentSwitcher, and only then finish.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.GCMIntentService;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.mqtt.MqttEventListener;
import com.lorsatix.mthink.mqtt.service.MQTTNServiceWatcher;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.settings.TabOrder;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.FragmentSwitcher;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.view.TabItemView;
import com.lorsatix.mthink.ui.view.slidingmenu.MenuInterceptListener;
import com.lorsatix.mthink.ui.view.slidingmenu.MenuOpenListener;
import com.lorsatix.mthink.ui.view.slidingmenu.SlidingMenu;
import com.lorsatix.mthink.ui.view.slidingtab.SlidingTabLayout;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen with the tab pages and the sliding side menu.
 */
public class TTTalkMainActivity extends TTTalkActivity implements MenuInterceptListener, MenuOpenListener {

	/**
	 * Compared with getTabPosition results; when a lookup equals it, onCreate falls back to pager
	 * position 0 and onResume skips the badge reset.
	 */
	static final int unsetTabIndex = defaultId;

    /**
     * Created in onCreate and also handed to paneManager; onBackPressed checks it before anything
     * else.
     */
    SlidingMenu slidingMenu = null;
    ViewPager viewPager = null;
    SlidingTabLayout tabLayout = null;

    TextView titleText = null;
    private Button leftButton = null;
    private Button rightButton = null;
    Button moreButton = null;

	/**
	 * One TabPageEntry per recognised tab code, in getPrimaryList order; this is the list
	 * MainPagerAdapter is built on, and showDeleteChannelFeedDialog scans it for the first feed
	 * list.
	 */
	List pageList = new ArrayList();
    MainPagerAdapter pagerAdapter = null;
	/**
	 * Holds fragments pushed over the pager; while it is empty the pager page is what the user
	 * sees, which isFeedAtRoot and onBackPressed rely on.
	 */
	FragmentSwitcher paneManager = null;
    SlidingMenuFragment menuFragment = null;
	SyncDataController mainHelper = null;
    private MqttController mqttService = null;

    TalkDataSet contentStore = TalkDataSet.getInstance();
    /**
     * Its saved count is zeroed whenever the notification tab is selected or resumed.
     */
    BadgeCounter badgeStore = BadgeCounter.getInstance();

	private TabOrder tabConfig = TabOrder.getInstance();
	private ActivityStack appState = ActivityStack.getInstance();

    private SettingStore settings = null;
	private String deviceKey = DeviceInfo.getUserId();

	/**
	 * Started at the end of onCreate; onResume clears the notification badge only while this field
	 * is null.
	 */
	BadgeRefreshTask loadTask = null;
	HttpMethodRequestTask pendingAction = null;

	/**
	 * Listener objects are made once per activity and given to the page fragments both in onCreate
	 * and again in onFragmentAttached.
	 */
	private SlidingMenuListener menuListener = new MainMenuListener(this);
	private View.OnClickListener clickListener = new TitleBarClickListener(this);
	private FeedListCallback feedListener = new FeedListListener(this);
	private RoomListCallback chatListener = new ChatListListener(this);
	private FragmentListener notificationListener = new NotificationBadgeListener(this);
	private CalendarActionListener calendarListener = new CalendarListener(this);
	private PollListListener pollListener = new PollListListener(this);
	private NoticeListCallback noticeListener = new NoticeListListener(this);
	/**
	 * Goes through addMessageListener in onCreate and removeMessageListener in onDestroy; the next
	 * field uses the connection-listener calls instead.
	 */
	private MessageStatusListener mqttStateListener = new MqttCountListener(this);
	private MqttEventListener mqttMessageListener = new MainMqttListener(this);

    /**
     * Fixed identifier 10 handed to the TTTalkActivity base class.
     */
    @Override
    public int getId() {
        return 10;
    }

	@Override
	protected int getLayoutId() {
		return Layout2.main_activity;
	}

	/**
	 * True only when no pane is pushed, the current page is the one for tab code 0, its fragment
	 * is added, and its list type is 0 or 2; any other case returns false.
	 */
	public boolean isFeedAtRoot() {
		if (paneManager.isEmpty()) {
			int current = viewPager.getCurrentItem();
			if (current == getTabPosition(0)) {
				// The cast holds because onCreate builds a FeedListFragment for tab code 0.
				FeedListFragment fragment = (FeedListFragment) pagerAdapter.getItem(current);
				if (fragment.isAdded() && (fragment.getFeedListType() == 0 || fragment.getFeedListType() == 2))
					return true;
			}
		}
		return false;
	}

	public boolean isNotificationTabSelected() {
		// Compares the current page with the position of tab code 2.
		return viewPager.getCurrentItem() == getTabPosition(2);
	}

	public void selectTab(int index) {
		// Skipped when the page is already current, so the title, badge and dashboard logic in
		// setTabSelected is not rerun; it runs before setCurrentItem.
		if (viewPager.getCurrentItem() != index) {
			setTabSelected(index);
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Returns the pager position of a tab.
	 * @param tabCode	tab code (feed, chat, notification, calendar, member, poll, notice, home)
	 * @return the position of the tab in the pager
	 */
	final int getTabPosition(int tabCode) {
		// Translates a tab code to a pager position, and getTabType below goes the other way; both
		// read TabOrder, whose primary list also fixed the page order in onCreate.
		return tabConfig.indexOf2(tabCode);
	}

	final int getTabType(int position) {
		return tabConfig.getPrimaryAt(position);
	}

	final void adjustSoftInput() {
		// ADJUST_NOTHING keeps the window from resizing for the keyboard and STATE_HIDDEN hides it
		// on entry; onBackPressed reapplies this before a pane is closed.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_NOTHING | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Sets up the title bar, the side menu and the tab pages, and opens the screen a notification asks for.
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view work so the MQTT service is watched from the start.
        MQTTNServiceWatcher.start(this);
		adjustSoftInput();

		// If activity is started from notification
        Intent intent = getIntent();
		// Null on a normal launch; a notification action is read twice, first to open a detail
		// screen here and later to pick the tab once the pager exists.
		String action = intent.getAction();

		View one_pane = ViewUtils.findView(this, ViewIds.main_layout);
		View fragment_layout = ViewUtils.findView(this, ViewIds.one_pane);
		// FragmentSwitcher gets the one_pane view as its second argument and the main_layout view
		// as its third, despite the local names.
		paneManager = new FragmentSwitcher(this, fragment_layout, one_pane);
        mainHelper = SyncDataController.getInstance(this);

        mqttService = MqttController.getInstance(this);
        // Both listeners are removed again in onDestroy.
        mqttService.addConnectionListener(mqttMessageListener);
        mqttService.addMessageListener(mqttStateListener);

        settings = SettingStore.getInstance(this);
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("com.lorsatix.mthink.noti.action.CHAT")) {
				String topic = intent.getStringExtra("com.lorsatix.mthink.noti.TOPIC");
				if (AppLogger.enabled) AppLogger.error("TTTalkMainActivity", "onCreate - action=" + action + ", NOTI_EXTRA_TOPIC=" + topic);
				if (!TextUtils.isEmpty(topic)) {
					ChattActivity.openRoomNoAnim(this, topic);
				}
			}
			else if (action.equals("com.lorsatix.mthink.noti.action.FEED")) {
				String feedId = intent.getStringExtra("com.lorsatix.mthink.noti.FEED_ID");
				int listType = contentStore.getFeedType(feedId);
				// A feed notification opens only when the id is non-empty and the store knows its
				// list type.
				if (!TextUtils.isEmpty(feedId) && listType != defaultId) {
					FeedDetailActivity.startFeedLast(this, listType, feedId);
				}
			}
			else if (action.equals("com.lorsatix.mthink.noti.action.FEED_COMMENT")) {
				String feedId = intent.getStringExtra("com.lorsatix.mthink.noti.FEED_ID");
				String commentId = intent.getStringExtra("com.lorsatix.mthink.noti.FEED_COMMENT_ID");
				int listType = contentStore.getFeedType(feedId);
				// Here only the feed id is checked; listType goes on as returned.
				if (!TextUtils.isEmpty(feedId)) {
					FeedDetailActivity.startFeedCommentSilently(this, listType, feedId, commentId);
				}
			}
			else if (action.equals("com.lorsatix.mthink.noti.action.NOTICE")) {
				String noticeId = intent.getStringExtra("com.lorsatix.mthink.noti.action.NOTICE_ID");
				if (!TextUtils.isEmpty(noticeId)) {
					NoticeDetailActivity.start(this, noticeId);
				}
			}
			else if (action.equals("com.lorsatix.mthink.noti.action.POLL")) {
				String pollId = intent.getStringExtra("com.lorsatix.mthink.noti.action.POLL_ID");
				if (!TextUtils.isEmpty(pollId)) {
					PollDetailActivity.launchWithPollId(this, pollId);
				}
			}
		}

        titleText = (TextView) ViewUtils.findView(this, ViewIds.title_title_text);
        leftButton = (Button) ViewUtils.findView(this, ViewIds.title_left_button);
        rightButton = (Button) ViewUtils.findView(this, ViewIds.title_right_button);
		moreButton = (Button)ViewUtils.findView(this, ViewIds.title_more_button);
        // All three title buttons share one TitleBarClickListener; the more button stays hidden
        // until setTabSelected shows it.
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		moreButton.setVisibility(View.GONE);

        slidingMenu = new SlidingMenu(this);
        paneManager.setSlidingMenu(slidingMenu);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowDrawable(DrawableIds.shadow_sliding_menu);
		slidingMenu.setShadowWidthRes(DimenResources.sliding_menu_shadow_width);
        // The offset is a sixth of the screen width, e.g. 180 px on a 1080 px wide screen.
        slidingMenu.setBehindOffset((DisplayUtil.getScreenWidth(getResources()) / 6));
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, 0);
        slidingMenu.setMenu(Layout2.pane_menu);

        slidingMenu.setOnInterceptListener(this);
        slidingMenu.setOnOpenListener(this);
        slidingMenu.setTouchModeAbove(0);
        // The touch margin of 35 dp is turned into pixels for the current screen density.
        slidingMenu.setTouchmodeMarginThreshold(DisplayUtil.dpToPx(35.0f));

		menuFragment = SlidingMenuFragment.newInstance();
        menuFragment.setMenuListener(menuListener);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
		ft.replace(ViewIds.sliding_menu_frame, menuFragment);
        ft.commit();

		// One title bar colour is passed to every page entry.
		int background = getResources().getColor(ColorResources.title_bar_background_color);
		// Pages are added in configured order; a code outside 0 to 7 adds no page, and member and
		// home pages get no listener.
		for (Integer i : (ArrayList<Integer>) tabConfig.getPrimaryList()) {
			switch (i) {
				case 0: { // feed
					FeedListFragment feedFragment = FeedListFragment.newInstance();
					feedFragment.setFeedListCallback(feedListener);
					pageList.add(new TabPageEntry(this, feedFragment, background, -1));
				} break;
				case 1: { // chat
					ChattListFragment chatFragment = ChattListFragment.newInstance();
					chatFragment.setListener(chatListener);
					pageList.add(new TabPageEntry(this, chatFragment, background, -1));
				} break;
				case 2: { // notification
					NotificationFragment notificationFragment = NotificationFragment.newInstance();
					notificationFragment.setListener(notificationListener);
					pageList.add(new TabPageEntry(this, notificationFragment, background, -1));
				} break;
                case 3: { // calendar
                    CalendarFragment calendarFragment = CalendarFragment.newInstance();
                    calendarFragment.setListener(calendarListener);
                    pageList.add(new TabPageEntry(this, calendarFragment, background, -1));
                } break;
				case 4: { // member
					MemberListFragment memberFragment = MemberListFragment.newInstanceWithoutTitle();
					pageList.add(new TabPageEntry(this, memberFragment, background, -1));
				} break;
				case 5: { // poll
					PollListFragment pollFragment = PollListFragment.newInstance();
					pollFragment.setListener(pollListener);
					pageList.add(new TabPageEntry(this, pollFragment, background, -1));
				} break;
				case 6: { // notice
					NoticeListFragment noticeFragment = NoticeListFragment.newTitledInstance();
					noticeFragment.setCallback(noticeListener);
					pageList.add(new TabPageEntry(this, noticeFragment, background, -1));
				} break;
				case 7: { // home
					DashBoardFragment dashFragment = DashBoardFragment.newInstance();
					pageList.add(new TabPageEntry(this, dashFragment, background, -1));
				} break;
			}
		}
		// The same adapter also serves as the page change listener set below.
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), pageList);

		viewPager = (ViewPager) findViewById(ViewIds.pager);
		// Keeps up to five pages on each side of the current one, so with eight possible tabs
		// nearly every page stays created while swiping.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter(pagerAdapter);

		// Setup tabs
		tabLayout = (SlidingTabLayout) findViewById(ViewIds.tabs);
		tabLayout.setBackgroundColor(Color.WHITE);

		// Customizes tab
		tabLayout.setCustomTabView(Layout2.layout_tab_item);

		// Attach the view pager to the tab strip
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(pagerAdapter);
		tabLayout.setCustomTabColorizer(new TabInfoProvider(this));
		// Runs after setViewPager so the tab views exist; each TabItemView gets an off and an on
		// icon for its code's position.
		for (Integer i : (ArrayList<Integer>) tabConfig.getPrimaryList()) {
			int position = getTabPosition(i);
			switch (i) {
				case 0 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_feed2, DrawableIds.tab_ic_feed_on2); break;
				case 1 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_chat2, DrawableIds.tab_ic_chat_on2); break;
				case 2 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_earth2, DrawableIds.tab_ic_earth_on2); break;
				case 3 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_calendar2, DrawableIds.tab_ic_calendar_on2); break;
				case 4 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_user2, DrawableIds.tab_ic_user_on2); break;
				case 5 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_poll, DrawableIds.tab_ic_poll_on); break;
				case 6 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_notice, DrawableIds.tab_ic_notice_on); break;
				case 7 : ((TabItemView) tabLayout.getTabView(position)).setIconResources(DrawableIds.tab_ic_home2, DrawableIds.tab_ic_home_on2); break;
			}
		}

		// Any other non-empty action, FEED and FEED_COMMENT included, lands on the feed tab; if a
		// code is not configured, position 0 is used, e.g. a chat notification with no chat tab
		// opens the room over page 0.
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("com.lorsatix.mthink.noti.action.CHAT")) {
				int index = getTabPosition(1);
				if (index == unsetTabIndex) index = 0;
				setTabSelected(index);
				viewPager.setCurrentItem(index);
			}
			else if (action.equals("com.lorsatix.mthink.noti.action.ALERT")) {
				int type = intent.getIntExtra("com.lorsatix.mthink.noti.TYPE", defaultId);
				int index = getTabPosition(2);
				if (index == unsetTabIndex) index = 0;
				setTabSelected(index);
				viewPager.setCurrentItem(index);
			}
			else if (action.equals("com.lorsatix.mthink.noti.action.POLL")) {
				int index = getTabPosition(5);
				if (index == unsetTabIndex) index = 0;
				setTabSelected(index);
				viewPager.setCurrentItem(index);
			}
			else if (action.equals("com.lorsatix.mthink.noti.action.NOTICE")) {
				int index = getTabPosition(6);
				if (index == unsetTabIndex) index = 0;
				setTabSelected(index);
				viewPager.setCurrentItem(index);
			}
			else {
				// default to the feed tab
				int index = getTabPosition(0);
				if (index == unsetTabIndex) index = 0;
				setTabSelected(index);
				viewPager.setCurrentItem(index);
			}
		}
		else {
			// set the first tab as default
			setTabSelected(0);
			viewPager.setCurrentItem(0);
		}

		/*
		Registers with GCM again when the current registration id differs from the one kept in the settings.
		 */
		String registeredPushServiceId = settings.getGcmPushId();
        final String registerId = GCMRegistrar.getRegistrationId(getApplicationContext());
        // Registration runs when either id is empty or they differ ignoring case; e.g. a stored id
        // with an empty current one goes to reregister, while no stored id goes to register.
        if (TextUtils.isEmpty(registerId) || TextUtils.isEmpty(registeredPushServiceId) || !registerId.equalsIgnoreCase(registeredPushServiceId)) {
			if (AppLogger.enabled) AppLogger.debug("TTTalkMainActivity", "onCreate - [GCMPushService] register GCMPushService...");
			if (!TextUtils.isEmpty(registeredPushServiceId)) GCMIntentService.reregister(this);
			else GCMIntentService.register(this);
		}

		if (AppLogger.enabled) {
			if (TextUtils.isEmpty(registerId)) AppLogger.error("TTTalkMainActivity", "onCreate - [GCMPushService] registerId is Empty");
			else AppLogger.error("TTTalkMainActivity", "onCreate - [GCMPushService] registerId=" + registerId);
		}
		
		// Started last, after the tabs exist, so its badge results have tab views to update.
		loadTask = new BadgeRefreshTask(this);
		loadTask.execute();
    }

	/**
	 * Sets the matching listener on a page fragment that has been attached.
	 * @param fragment	a fragment which is attached.
	 */
	@Override
	public void onFragmentAttached(TTTalkFragment fragment) {

		// Uses the fragment's own index numbers, which differ from tab codes: 0 feed, 4 chat, 6
		// calendar, 25 notice and 29 poll get their listeners again when attached.
		switch (fragment.getDefaultIndex()) {
			case 0: ((FeedListFragment) fragment).setFeedListCallback(feedListener); break;

			case 4: ((ChattListFragment) fragment).setListener(chatListener); break;
            case 6: ((CalendarFragment) fragment).setListener(calendarListener); break;
			case 25: ((NoticeListFragment) fragment).setCallback(noticeListener); break;
			case 29: ((PollListFragment) fragment).setListener(pollListener); break;
		}
	}


	/**
	 * Sets the title first, then marks exactly one tab view as selected, then applies per-type
	 * side effects and the more button's visibility.
	 */
	final void setTabSelected(int index) {
		updateTitle(index);
		int count = tabLayout.getTabViewCount();
		for (int i = 0; i < count; i++) {
			TabItemView item = (TabItemView) tabLayout.getTabView(i);
			if (i == index) item.setSelected(true);
			else item.setSelected(false);
		}

		int type = getTabType(index);
		if (type == 0) {
			if (AppLogger.enabled) AppLogger.error("TTTalkMainActivity", "setTabSelected - [HOME_TAB_FEED] tabIndex is FeedList");
			// Only under this one package name is the more button tied to the feed list; it shows
			// for list type 5 (a channel feed), otherwise it stays hidden.
			if (getPackageName().equals("com.example.partnerapp")){
				FeedListFragment fragment = (FeedListFragment) pagerAdapter.getItem(index);
				if(fragment.getFeedListType() == 5){
					moreButton.setVisibility(View.VISIBLE);
				}else{
					moreButton.setVisibility(View.GONE);
				}
			}else{
				moreButton.setVisibility(View.GONE);
			}
        } else if (type == 2) {
            TabItemView item = (TabItemView) tabLayout.getTabView(index);

            // Selecting the notification tab zeroes both its tab badge and the saved count, and
            // shows the more button.
            item.setBadgeNumber(0);
            badgeStore.setSavedBadgeCount(0);
            moreButton.setVisibility(View.VISIBLE);
		} else if (type == 7) {
			DashBoardFragment fragment = (DashBoardFragment)pagerAdapter.getItem(index);
			// The dashboard reloads its URL each time its tab is selected.
			fragment.loadUrl();
			moreButton.setVisibility(View.GONE);
        } else if (type == 3){
			moreButton.setVisibility(View.GONE);

		} else {
			moreButton.setVisibility(View.GONE);
		}
	}


    private void updateTitle(int index) {
		// Feed titles depend on the list type via updateFeedTitle; the other codes have fixed
		// strings, and an unknown code leaves the title unchanged.
		int type = getTabType(index);
		switch (type) {
			case 0: {
				FeedListFragment fragment = (FeedListFragment) pagerAdapter.getItem(index);
				updateFeedTitle(fragment);
			} break;
			case 1: titleText.setText(StringResourceIds.main_title_chat); break;
			case 2 : titleText.setText(StringResourceIds.main_title_notification); break;
            case 3 : titleText.setText(StringResourceIds.main_title_calendar); break;
			case 4  : titleText.setText(StringResourceIds.main_title_member); break;
			case 5  : titleText.setText(StringResourceIds.main_title_poll); break;
			case 6 : titleText.setText(StringResourceIds.main_title_notice); break;
			case 7 : titleText.setText(StringResourceIds.main_title_home); break;
		}
	}

    void updateFeedTitle(FeedListFragment fragment) {
        // Types 1, 2 and 3 map to fixed strings, 5 shows the channel's own title, and any other
        // value, 0 included, shows the all-feeds title.
        int type = fragment.getFeedListType();
        switch (type) {
            case 1: titleText.setText(StringResourceIds.side_menu_sent_feed); break;
            case 2: titleText.setText(StringResourceIds.side_menu_unread_feed); break;
            case 3: titleText.setText(StringResourceIds.side_menu_bookmark); break;
            case 5: titleText.setText(fragment.getChannelTitle()); break;
            default: titleText.setText(StringResourceIds.main_title_feed_all); break;
        }
    }

    /**
     * Used for channel names coming back in onActivityResult.
     */
    void showTitle(String title) {
        titleText.setText(title);
    }
    
	/**
	 * Clears the notification badges.
	 */
    @Override
    protected void onResume() {
        super.onResume();

		if (AppLogger.enabled) AppLogger.debug("TTTalkMainActivity", "onResume - TTTalkMainActivity is resume");

		// Repeats setTabSelected's badge reset for a resume onto the notification tab, but only
		// once loadTask is null.
		if (loadTask == null && isNotificationTabSelected()) {
			if (badgeStore.getSavedBadgeCount() > 0) {
				badgeStore.setSavedBadgeCount(0);
			}
			int index = getTabPosition(2);
			if (index != unsetTabIndex) ((TabItemView) tabLayout.getTabView(index)).setBadgeNumber(0);
		}

		// The app badge is cleared through the application context only when the stored count is
		// above zero.
		if (settings.getBadgeNumber() > 0 ) {
			Context context = TTTalkApplication.application;
			NotificationController.getInstance(context).clearBadge(context);
		}
	}
    
	/**
	 * remove all listeners
	 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Any exception while removing the listeners is logged so destruction still completes.
		try {
			mqttService.removeMessageListener(mqttStateListener);
			mqttService.removeConnectionListener(mqttMessageListener);
		}
		catch (Exception ex) {
			AppLogger.error("TTTalkMainActivity", "onDestroy - Exception=" + ex.getMessage(),ex);
		}
    }

	/**
	 * Closes the side menu if it is open; otherwise removes the top pane, or finishes when no pane is left.
	 */
	@Override
	public void onBackPressed() {

		// An open menu takes precedence; closing it consumes the back press.
		if (slidingMenu.isMenuOpened()) {
			// Try to close the menu
			slidingMenu.closeMenu();
		}

		else {
			// The current page must be ready
			int index = viewPager.getCurrentItem();
			if (index == -1) {
			}
			else {
				// If the current page's fragment is not ready, the press is ignored entirely: no
				// pane is popped and the activity stays.
				TTTalkFragment fragment = (TTTalkFragment) pagerAdapter.getItem(index);
				if (!fragment.isReady()) return;
			}

			if (!paneManager.isEmpty()) {
				TTTalkFragment f = paneManager.peek();
				// A top pane that is not ready also swallows the press; an editable pane whose
				// position is not 2 posts PendingRefreshTask to the main thread instead of being
				// removed here.
				if (f.isReady()) {
					adjustSoftInput();
					if (f.isEditable() && f.getPosition() != 2)
						MainHandler.postToMain(new PendingRefreshTask(this));
					else
						paneManager.removeTopDefault();
				}
			} else {
				// Finishes only when no pane is left over the pager.
				this.finish();
			}
		}
	}
	
	/**
	 * Shows the feed of a channel picked in another screen and updates the title.
	 * @param requestCode request code the child was started with
	 * @param resultCode what the child returned, RESULT_OK or RESULT_CANCELED
	 * @param data the returned intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; any exception inside, e.g. from null
		// data, is logged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: {
					try {
						TTTalkContent.Channel channel = (TTTalkContent.Channel)data.getParcelableExtra("tttalk_fragment_channel");
						if(channel != null) {
							int index = getTabPosition(0);
							FeedListFragment feedListFragment = (FeedListFragment)pagerAdapter.getItem(index);
							// On a channel feed, only a different channel id switches: current "a"
							// with returned "b" sets the channel, title and refreshes the adapter,
							// while "a" again or a null current id only scrolls to the feed tab.
							if(feedListFragment.getFeedListType() == 5) {
								String channelId = feedListFragment.getChannelId();
								if(channelId != null && !channelId.equals(channel.channelId)) {
									// change channel title
									feedListFragment.setChannel(channel);
									showTitle(channel.channelName);

									// select timeline tab
									viewPager.setCurrentItem(index, true);
									pagerAdapter.notifyDataSetChanged();
								}
								else {
									// select timeline tab
									viewPager.setCurrentItem(index, true);
								}
							}
							else {
								// A feed not showing a channel is always switched to the returned
								// channel.
								feedListFragment.setChannel(channel);
								showTitle(channel.channelName);

								// select timeline tab
								viewPager.setCurrentItem(index, true);
								pagerAdapter.notifyDataSetChanged();
							}
						}
					}
					catch(Exception ex) {
						AppLogger.error("TTTalkMainActivity", "onActivityResult - Exeption=" + ex.getMessage(), ex);
					}
				} break;
			}
		}
	}

	// Slide menu listener implementation ---------------
	@Override
	public void onInterceptMenuOpened() {
		// Opening the menu is only logged; closing does nothing.
		if (AppLogger.enabled) AppLogger.error("TTTalkMainActivity", "onInterceptMenuOpened - open menu");
    }

	@Override
	public void onInterceptMenuClosed() {
	}

	/**
	 * Confirmation is handled by NoticeReadAllConfirmListener.
	 */
	final void showReadAllDialog() {
		MessageDialogBuilder.show(this, 4278190335L,
				StringResourceIds.notice_read_all_question, new NoticeReadAllConfirmListener(this)).show();
	}
	final void showDeleteChannelFeedDialog() {
		FeedListFragment feedListFragment = null;
		// Takes the first FeedListFragment in page order and stops there.
		for (int i = 0; i < pageList.size(); i++) {
			if (((TabPageEntry)pageList.get(i)).getFragment() instanceof FeedListFragment) {
				feedListFragment = ((FeedListFragment)(((TabPageEntry)pageList.get(i)).getFragment()));
				break;
			}
		}
		if (feedListFragment == null) {
			AppLogger.error("TTTalkMainActivity", "deleteChannelFeedAll - fail - feedFragment null");
			return;
		}

		String channelId = null;
		// The channel id is read only for list type 5, so the dialog appears only for a channel
		// feed with sent items.
		if (feedListFragment.getFeedListType() == 5) {
			channelId = feedListFragment.getChannelId();
		}

		//delete channel feed
		if (feedListFragment.hasSentFeed() && channelId != null) {
			// The confirm listener receives the channel id to act on.
			MessageDialogBuilder.show(this, 4278190335L,
					StringResourceIds.message_delete_question, new ConfirmWithIdListener(this, channelId)).show();
		}
	}
	
}
