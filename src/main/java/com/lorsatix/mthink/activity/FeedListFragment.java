/*
 * Shows one of seven feed lists (all, sent, unread, bookmarked, group, channel or hashtag, picked
 * by feedListType) in a RecyclerView with pull-to-refresh, a load-state footer, a floating write
 * button and, for titled group lists, a header with up to five menu buttons. The factory methods
 * put a title flag, a group id or a hashtag in the arguments, and onCreate turns them into
 * feedListType and registers listeners with SyncDataController, MqttController and FeedPostSender;
 * onDestroy removes them. onCreateView builds the views and an adapter over the shared feeds list,
 * and onViewCreated posts a reload task. requestFeedList starts server requests, syncFeeds merges
 * a FeedResponse with the store's feeds, and the TaskRegistry callbacks patch, insert or remove
 * entries in feeds.
 */
package com.lorsatix.mthink.activity;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.FeedPostListener;
import com.lorsatix.mthink.common.FeedPostSender;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.PhotoViewerImageProvider;
import com.lorsatix.mthink.common.PhotoViewer;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.http.HttpRequestTask;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.JsonResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.FeedResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.HashTagStore;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.settings.TabOrder;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent.Channel;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachment;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.hashtag.TagClickListener;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.recycler.animator.ExpandAnimator;
import com.lorsatix.mthink.ui.view.recycler.parallax.LoadMoreListener;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FeedListFragment extends TTTalkFragment {

	/**
	 * Wall-clock time in milliseconds, recorded once in onCreate.
	 */
	long createTime = 0;
	/**
	 * Optional; onStringEvent checks it for null before calling loadMoreFeeds.
	 */
	FeedListCallback feedListCallback = null;

	/**
	 * Read from the "tttalk_fragment_title_has" argument; it decides whether the title bar and,
	 * together with a group id, the group header are shown.
	 */
	private boolean hasTitle = false;

	/**
	 * A non-null value makes onCreate choose the group list (type 4); isCurrentGroup also compares
	 * event group ids against it.
	 */
	String groupId = null;
	/**
	 * Holds the Uri-decoded tag once onCreate has run; a non-null value without a group id selects
	 * the hashtag list (type 6).
	 */
	String hashtag = null;
	private Group group = null;

	/**
	 * Set only by setChannel; used by channel requests, the channel store query, shouldShowFeed
	 * and clearFeedList.
	 */
	private String channelId = null;
	private Channel channel = null;

	LayoutInflater inflater = null;
	TTTalkActivity activity = null;

	// 0 all, 1 sent, 2 unread, 3 bookmarked, 4 group, 5 channel, 6 hashtag
	int feedListType = 0;
	
	/**
	 * Raised when setFeedListType or setChannel changes what should be listed, and cleared when
	 * onCreateView rebuilds the view.
	 */
	private boolean needsRefresh = false;
	
	/**
	 * Replaced with a new instance each time onCreateView runs; onRoomInfo uses it to decide
	 * whether to scroll back to the top.
	 */
	LinearLayoutManager layoutManager = null;
	private View titleLayout = null;
	private View titleBackground = null;
	private TextView titleText = null;
	private Button titleLeftButton = null;
	private Button titleRightButton = null;

	ViewGroup statusContainer = null;
	/**
	 * Inflated without a parent; it is added to statusContainer only for lists without a group
	 * header, and isLoadingViewAttached tests whether that happened.
	 */
	View loadingView = null;
	SnackBar errorSnackBar = null;
	private ImageView headerImage = null;
	/**
	 * Footer view handed to the adapter; it shows progress, an empty state or nothing, and
	 * setMoreLoading shows or hides it.
	 */
	LoadState loadState = null;

	SwipeRefreshLayout refreshLayout = null;
	RecyclerView recyclerView = null;

	/**
	 * Built over the same feeds object, so changes made directly to feeds show on screen only
	 * after a notifyDataSetChanged call.
	 */
	ParallaxAdapter feedAdapter = null;
	Button newFeedButton = null;
	Button writeFeedButton = null;
	
	/**
	 * Entries with an empty feedId are local posts not yet known to the server; getUnsentFeeds and
	 * hasSentFeed rely on this.
	 */
	ArrayList<Feed> feeds = new ArrayList<Feed>();
	/**
	 * Server ids of removed feeds; syncFeeds clears it on first-page and refresh responses and
	 * adds to it on deletions, as do the removal callbacks.
	 */
	HashSet removedFeedIds = new HashSet();
	/**
	 * Emptied in onDestroy together with feeds.
	 */
	BitmapPool feedSyncHelper = new BitmapPool();
	
	/**
	 * Supplies the menu type for each header slot through getSecondaryAt.
	 */
	private TabOrder settings = TabOrder.getInstance();
	TalkDataSet store = TalkDataSet.getInstance();
	BadgeCounter feedCache = BadgeCounter.getInstance();
	FeedPostSender eventBus = FeedPostSender.getInstance();
	private SettingStore displaySettings = null;
	AppSettings accountSettings = null;
	RequestManager glideManager = null;
	SyncDataController notifier = null;
	private MqttController mqttClient = null;

	/**
	 * The request in flight, if any; it is cancelled before each new request is stored here, and
	 * requestFeedList may return null.
	 */
	HttpRequestTask httpTask = null;
	HttpMethodRequestTask pendingTask = null;

	/**
	 * Read once when the fragment object is constructed, not on each request.
	 */
	final String currentUserId = DeviceInfo.getUserId();

	/**
	 * Installed on the adapter as its item listener at the end of onCreateView.
	 */
	private ParallaxItemListener loadMoreListener = new FeedItemClickListener(this);

	/**
	 * Page size of the most recent requestFeedList call.
	 */
	int loadCount = 0;
	
	/**
	 * Each listener is created once with this fragment, so the same instances that onCreate
	 * registers are the ones onDestroy unregisters.
	 */
	private JsonResultCallback requestCallback = new FeedListResponseHandler(this);	
	private MessageStatusListener mqttListener = new FeedPushListener(this);
	private FeedPostListener eventListener = new FeedSendStatusListener(this);
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new FeedRefreshListener(this);
	private LoadMoreListener loadStateListener = new FeedLoadMoreListener(this);
	private View.OnClickListener clickListener = new FeedToolbarClickListener(this);
	
	private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	/**
	 * Tracks whether the write button is currently moved out of view, so animateWriteButton starts
	 * an animation only when the state changes.
	 */
	private boolean floatingButtonHidden = false;
	
	/**
	 * Added to the adapter as a scroll listener in onCreateView.
	 */
	private RecyclerView.OnScrollListener scrollListener = new FeedListWriteButtonScrollListener(this);
	PhotoViewerImageProvider feedObserver = new FeedListImageProvider(this);	
	FeedImageListener feedActionListener = new FeedPhotoClickListener(this);
	TagClickListener hashtagClickListener = new HashTagClickListener(this);
	/**
	 * Given to the adapter as its refresh-header listener.
	 */
	private ParallaxItemAdapter refreshHeaderListener = new FeedListAdapter(this);
	
	/**
	 * Builds a titled fragment for one group; onCreate turns the id into list type 4 and looks the
	 * Group up in the store.
	 */
	public static FeedListFragment newInstanceForGroup(String groupId) {

		Bundle args = new Bundle();
        args.putBoolean("tttalk_fragment_title_has", true);
        args.putString("tttalk_fragment_group_id", groupId);

		FeedListFragment fragment = new FeedListFragment();
		fragment.setArguments(args);

        return fragment;
    }
	
	/**
	 * Builds a titled fragment for one hashtag; onCreate decodes the tag with Uri.decode and
	 * selects list type 6.
	 */
	public static FeedListFragment newInstanceForHashtag(String hashtag) {

		Bundle args = new Bundle();
        args.putBoolean("tttalk_fragment_title_has", true);
        args.putString("tttalk_fragment_hashtag", hashtag);

		FeedListFragment fragment = new FeedListFragment();
		fragment.setArguments(args);

        return fragment;
    }

	/**
	 * Builds an untitled fragment with neither group nor hashtag, which onCreate turns into the
	 * all-feeds list (type 0).
	 */
	public static FeedListFragment newInstance() {

		Bundle args = new Bundle();
        args.putBoolean("tttalk_fragment_title_has", false);
		
		FeedListFragment fragment = new FeedListFragment();
		fragment.setArguments(args);

        return fragment;
    }

	public void setFeedListCallback(FeedListCallback callback) {

		feedListCallback = callback;
    }
	
    public FeedListFragment() {
    }
    
    @Override
	public int getDefaultIndex() {

    	return 0;
    }
    
    public String getGroupId() {

    	return groupId;
    }
    
    public boolean needsRefresh() {
    	
    	return needsRefresh;
    }
    
    public int getFeedListType() {
    	
    	return feedListType;
    }
    
    /**
     * Only a different value sets needsRefresh; the list itself is not reloaded here, so the view
     * has to be rebuilt for the change to show.
     */
    public void setFeedListType(int type) {
    	
    	if (feedListType != type) {
    		
    		feedListType = type;
    		needsRefresh = true;
    	}
    }
    
    /**
     * Returns null unless this is a channel list with a channel set, even when the channelId field
     * still holds a value.
     */
    public String getChannelId() {
    	
    	return (feedListType == 5 && channel != null) ? channel.channelId : null;
    }
    
    public String getChannelTitle() {
    	
    	return (feedListType == 5 && channel != null) ? channel.channelName : null;
    }
    
    /**
     * On a channel list the channel is switched only when both the current and the new channel are
     * non-null and their ids differ, so reselecting the same channel or holding no current channel
     * changes nothing. On any other list the call switches to type 5 at once and reads
     * channel.channelId, so channel must be non-null there.
     */
    public void setChannel(Channel channel) {
    	
    	if (feedListType == 5) {
    		
    		if (this.channel != null && channel != null &&
    			!this.channel.channelId.equals(channel.channelId)) {
    			
    			this.channel = channel;
    			channelId = channel.channelId;
    			needsRefresh = true;
    		}
    	} else {
    		
    		feedListType = 5;
			this.channel = channel;
			channelId = channel.channelId;
			needsRefresh = true;
    	}
    }
    
    public String getHashtag() {
    	
    	return hashtag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	
    	if(AppLogger.enabled) AppLogger.info("FeedListFragment", "onCreate - mFeedListType=[" + feedListType + "]");
    	
    	createTime = System.currentTimeMillis();

        // The arguments come from the factory methods; a group id takes priority over a hashtag
        // when both are present.
        Bundle args = getArguments();
        hasTitle = args.getBoolean("tttalk_fragment_title_has", false);
        groupId = args.getString("tttalk_fragment_group_id", null);
        hashtag = args.getString("tttalk_fragment_hashtag", null);
        if (groupId != null) {
        	
        	// May yield null if the store has no such group; the view code checks group for null
        	// before using its color and name.
        	group = store.getGroup(groupId);
        	feedListType = 4;
        } else if (hashtag != null) {
        	
        	hashtag = Uri.decode(hashtag);

        	feedListType = 6;
        } else {

        	feedListType = 0;
        }
        
        // The host activity must be a TTTalkActivity, or this cast throws.
        activity = (TTTalkActivity) getActivity();
        displaySettings = SettingStore.getInstance(activity);
        accountSettings = AppSettings.getInstance(activity);
        glideManager = ImageLoader.getRequestManager(this);
		notifier = SyncDataController.getInstance(activity);
		// Registered here and removed in onDestroy, so events arrive for the whole fragment
		// lifetime, including while the view is destroyed; the handlers guard with isAdded.
		notifier.addListener(this);
		mqttClient = MqttController.getInstance(activity);
		mqttClient.addMessageListener(mqttListener);
		eventBus.addListener(eventListener);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    	
		// Tells the host activity that this fragment is attached once the activity has been
		// created.
		activity.onFragmentAttached(this);
	}
    
    // data flow in following order
    // onCreateView -> onViewCreated
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// The view is rebuilt from nothing, so the pending flag, any running request and the old
    	// list are dropped; the reload task posted in onViewCreated fills the list again.
    	needsRefresh = false;
    	AsyncTaskUtils.cancelTaskInterrupting(httpTask);
    	feeds.clear();

    	// Group lists use their own layout.
    	int layout = (feedListType == 4) ? Layout2.feed_list_group_fragment : Layout2.feed_list_fragment;
        View view = inflater.inflate(layout, container, false);
        
        this.inflater = inflater;

        layoutManager = new LinearLayoutManager(activity);

        if(AppLogger.enabled) AppLogger.info("FeedListFragment", "onCreateView - create view of FeedListFragment, mFeedListType=[" + feedListType + "]");
        
        Resources res = getResources();
        statusContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.container_status);
		// Inflated with a null parent, so layout params are set by hand to make it fill the status
		// container.
		loadingView = inflater.inflate(Layout2.layout_loading, null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		errorSnackBar = (SnackBar) ViewUtils.findView(view, ViewIds.error_snack_bar);

        refreshLayout = (SwipeRefreshLayout) ViewUtils.findView(view, ViewIds.refresh_layout);
		// Pull-to-refresh is handled by the FeedRefreshListener created with this fragment.
		refreshLayout.setOnRefreshListener(refreshListener);

        // layout_title is looked up whether or not the title is shown.
        if (hasTitle) {

            titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
            titleLayout.setVisibility(View.VISIBLE);
            titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
            titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
            titleLeftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
            titleRightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);

            titleLeftButton.setOnClickListener(clickListener);
            titleRightButton.setOnClickListener(clickListener);

            // The right title button is hidden but keeps its space; the left one is styled as a
            // back button.
            titleRightButton.setVisibility(View.INVISIBLE);
            titleLeftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);

            if (group != null) {

                // The group palette color tints the title bar and the refresh spinner alike;
                // hashtag and other titled lists use the standard title bar color.
                int color = AppConfig.getPaletteColor(group.groupColor);
                titleBackground.setBackgroundColor(color);
                titleText.setText(group.groupName);

                refreshLayout.setColorSchemeColors(color);
            } else if (feedListType == 6) {

                titleText.setText(hashtag);
                refreshLayout.setColorSchemeColors(res.getColor(ColorResources.title_bar_background_color));
            } else {

                refreshLayout.setColorSchemeColors(res.getColor(ColorResources.title_bar_background_color));
            }

            // The spinner travels from -height to +height, so it starts hidden behind the title
            // bar and stops just below it; with a 48 px title bar it moves from -48 px to 48 px.
            int titleBarHeight = (int) res.getDimension(DimenResources.title_bar_height);
            refreshLayout.setProgressViewOffset(false, -titleBarHeight, titleBarHeight);
            newFeedButton = (Button) ViewUtils.findView(view, ViewIds.new_feed_button);
            newFeedButton.setOnClickListener(clickListener);
            newFeedButton.setVisibility(View.GONE);
        } else {

            titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
            titleLayout.setVisibility(View.GONE);
            refreshLayout.setColorSchemeColors(res.getColor(ColorResources.title_bar_background_color));
        }

        // Looked up and hidden for every list, titled or not; animateNewFeedButton shows it later.
        newFeedButton = (Button) ViewUtils.findView(view, ViewIds.new_feed_button);
		newFeedButton.setOnClickListener(clickListener);
		newFeedButton.setVisibility(View.GONE);

		writeFeedButton = (Button) ViewUtils.findView(view, ViewIds.write_feed_button);
		writeFeedButton.setOnClickListener(clickListener);

		// Footer view styled with gray text on the feed-list background color before it is given
		// to the adapter.
		loadState = (LoadState) inflater.inflate(Layout2.load_state, recyclerView, false);
		loadState.setTextColor(res.getColor(ColorResources.item_text_gray_color));
		loadState.setTextBackgroudResource(ColorResources.color_feed_list_background);

		recyclerView = (RecyclerView) ViewUtils.findView(view, ViewIds.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		// Newly inserted rows use ExpandAnimator with a 300 ms add animation.
		recyclerView.setItemAnimator(new ExpandAnimator());
		recyclerView.getItemAnimator().setAddDuration(300);

		// Load-more starts disabled and the footer shows progress until the first data arrives.
		feedAdapter = new ParallaxAdapter(recyclerView, feeds);
		feedAdapter.setLoadMoreEnabled(false);
		feedAdapter.setLoadStateView(loadState, loadStateListener);
		feedAdapter.setRefreshHeaderListener(refreshHeaderListener);
		feedAdapter.addScrollListener(scrollListener);

		// Only titled lists with a non-empty group id get the group header; all others get the
		// plain adapter and the loading overlay.
		boolean needsHeaderPadding = hasTitle && !TextUtils.isEmpty(groupId);
		if (needsHeaderPadding) {

			View headerView = inflater.inflate(Layout2.header_group_feed, recyclerView, false);

			headerImage = (ImageView) ViewUtils.findView(headerView, ViewIds.header_image);

            if (group != null) {
                headerImage.setBackgroundColor(AppConfig.getPaletteColor(group.groupColor));
                // The group image is loaded over a background of the group color, which stays
                // visible until the image arrives or if it fails.
                ImageLoader.loadImage(glideManager, ServerAPIs.absoluteUrl(group.imageUrl), headerImage);
            } else {
                headerImage.setBackgroundColor(res.getColor(ColorResources.title_bar_background_color));
            }

            Button menuBtn01 = (Button) ViewUtils.findView(headerView, ViewIds.btn_group_menu_01);
            Button menuBtn02 = (Button) ViewUtils.findView(headerView, ViewIds.btn_group_menu_02);
            Button menuBtn03 = (Button) ViewUtils.findView(headerView, ViewIds.btn_group_menu_03);
            Button menuBtn04 = (Button) ViewUtils.findView(headerView, ViewIds.btn_group_menu_04);
            Button menuBtn05 = (Button) ViewUtils.findView(headerView, ViewIds.btn_group_menu_05);
            menuBtn01.setOnClickListener(clickListener);
            menuBtn02.setOnClickListener(clickListener);
            menuBtn03.setOnClickListener(clickListener);
            menuBtn04.setOnClickListener(clickListener);
            menuBtn05.setOnClickListener(clickListener);

            // Each of the five slots gets its type from settings; type -1 hides the slot and any
            // other type styles it, and setMenuButtonStyle works out the same type again,
            // including the chat rule. For example, slot 2 holding type 1 in a group without chat
            // ends up GONE.
            for (int i = 0; i < 5; i++) {

                int type = settings.getSecondaryAt(i);
                // chat menu is hidden when the group has chat disabled
                if (group != null && !group.groupChat && type == 1) {
                    type = -1;
                }
                if (type == -1) {

                    switch (i) {

                        case 0:
                            menuBtn01.setVisibility(View.GONE);
                            break;
                        case 1:
                            menuBtn02.setVisibility(View.GONE);
                            break;
                        case 2:
                            menuBtn03.setVisibility(View.GONE);
                            break;
                        case 3:
                            menuBtn04.setVisibility(View.GONE);
                            break;
                        case 4:
                            menuBtn05.setVisibility(View.GONE);
                            break;
                    }
                } else {

                    switch (i) {

                        case 0:
                            setMenuButtonStyle(0, menuBtn01);
                            break;
                        case 1:
                            setMenuButtonStyle(1, menuBtn02);
                            break;
                        case 2:
                            setMenuButtonStyle(2, menuBtn03);
                            break;
                        case 3:
                            setMenuButtonStyle(3, menuBtn04);
                            break;
                        case 4:
                            setMenuButtonStyle(4, menuBtn05);
                            break;
                    }
                }
            }

            // The header is set before the adapter is attached to the RecyclerView, and the title
            // background view is passed along with it.
            feedAdapter.setHeaderView(headerView, titleBackground, null);
            recyclerView.setAdapter(feedAdapter);

			// Moves the new-feed button below the title bar: the top margin is the title bar
			// height plus 10 dp, for example 48 px plus 20 px = 68 px at a density of 2.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newFeedButton.getLayoutParams();
            int marginTop = (int) res.getDimension(DimenResources.title_bar_height) + DisplayUtil.dpToPx(10.0F);
			params.setMargins(0, marginTop, 0, 0);
			newFeedButton.setLayoutParams(params);
        } else {

            // Without a header the write button starts invisible and the loading overlay covers
            // the list; setWriteButtonVisibility can show the button later.
            recyclerView.setAdapter(feedAdapter);
			writeFeedButton.setVisibility(View.INVISIBLE);

			statusContainer.addView(loadingView);
        }

		feedAdapter.setItemListener(loadMoreListener);
		loadState.showProgress();
		
        return view;
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

    	super.onViewCreated(view, savedInstanceState);

    	// Only the unread list (type 2) has pull-to-refresh disabled and the load-state footer
    	// hidden.
    	if (!isRefreshEnabled()) {
    		
    		refreshLayout.setEnabled(false);
    		setMoreLoading(false);
    	} else {
    		
    		refreshLayout.setEnabled(true);
    		setMoreLoading(true);
    	}
		
    	if (!isWriteButtonAllowed()) {

    		writeFeedButton.setVisibility(View.INVISIBLE);
		}

		// Posting through the status container runs the reload on the UI thread 300 ms later
		// instead of inside view creation.
		statusContainer.postDelayed(new FeedListReloadTask(this), 300L);
    }
    
    @Override
    public void onResume() {

        super.onResume();
        
        if (AppLogger.enabled) AppLogger.debug("FeedListFragment", "onResume - Fragment FeedList");
    }
    
    @Override
	public void onPause() {
    	
    	super.onPause();
    }

    @Override
    public void onDestroy() {

    	super.onDestroy();

    	// The profile and photo viewers are shared instances, so destroying them here also affects
    	// any other user of them.
    	ProfileViewer.getInstance().destroy();
    	PhotoViewer.getInstance().destroy();
    	
		// Undoes the three registrations made in onCreate so the shared controllers no longer call
		// back into this fragment.
		mqttClient.removeMessageListener(mqttListener);
		notifier.removeListener(this);
    	eventBus.removeListener(eventListener);
    	feeds.clear();
		feedSyncHelper.clear();
    }

    @Override
    public void onDestroyView() {
    	
    	super.onDestroyView();
    }
    
    /** 
     * Closes an open profile or photo viewer first; returns true only if none was open.
     */
    @Override
	public boolean isReady() {
    	
    	// Only one viewer is closed per call, profile first; a caller must call again to get true
    	// once both are closed.
    	boolean ready = false;
    	
		ProfileViewer profileViewer = ProfileViewer.getInstance();
		if (profileViewer.isVisible()) {
			
			profileViewer.hide();
		} else {
			
			PhotoViewer photoViewer = PhotoViewer.getInstance();
			if (photoViewer.isShowing()) {
				
				photoViewer.closeWithAnimation(true);
			} else {
				
				ready = true;
			}
		}
		
    	return ready;
    }

	private void setMenuButtonStyle(int idx, View btn) {

		// Repeats the chat rule used in onCreateView so a chat slot in a group without chat gets
		// no style; types other than 1, 3, 4, 5 and 8 leave the button untouched.
		int id = settings.getSecondaryAt(idx);
		if (group != null && !group.groupChat && id == 1) {
			id = -1;
		}
		switch (id) {

			case 1:
				// The menu type is kept as the button's tag.
				btn.setTag(1);
				btn.setBackgroundResource(DrawableIds.btn_group_menu_chat_selector);
				break;

			case 4:
				btn.setTag(4);
				btn.setBackgroundResource(DrawableIds.btn_group_menu_member_selector);
				break;

			case 8:
				btn.setTag(8);
				btn.setBackgroundResource(DrawableIds.btn_group_menu_setting_selector);
				break;

			case 3:
				btn.setTag(3);
				btn.setBackgroundResource(DrawableIds.btn_group_menu_calendar_selector);
				break;

			case 5:
				btn.setTag(5);
				btn.setBackgroundResource(DrawableIds.btn_group_menu_poll_selector);
				break;
		}
	}

    /**
     * Reads the current list from the local store: 80 entries for the all and group lists, 40 for
     * channel, hashtag, bookmarked and sent, and no limit for unread; unknown types give a new
     * empty list.
     */
    final ArrayList getFeedsForType() {
    	
    	ArrayList feeds = null;

		switch (feedListType) {

			case 0: // all
				feeds = store.getFeeds(accountSettings.isFeedAllWithChannel(), 80);
				break;

			case 4: { // group
				feeds = store.searchFeeds(groupId, 80);
				break;
			}
			case 5: { // channel

				feeds = store.getChannelFeeds(channelId, 40);
				break;
			}
			case 6: // hashtag
				feeds = store.searchFeedsByHashTag(hashtag, 40);
				break;

			case 3: // bookmarked
				feeds = store.getBookmarkedFeeds(40);
				break;

			case 2: // unread
				feeds = store.getUnreadFeedsExcludingSender(currentUserId);
				break;

			case 1:  // sent
				feeds = store.getFeedsBySender(currentUserId, 40);
				break;
				
			default:
				feeds = new ArrayList();
				break;
		}
		
		return feeds;
    }
    
    /**
     * Turns a request code into a label for the debug log: 0 first page, 1 refresh, 2 more,
     * anything else unknown.
     */
    private String getRequestCodeName(int requestCode) {
    	
    	String requestCodeName = "";
    	
		if (requestCode == 0) {

			requestCodeName = "[REQ_CODE_FEED_LIST]";
		} else if (requestCode == 1) {

			requestCodeName = "[REQ_CODE_FEED_REFESH]";
		} else if (requestCode == 2) {

			requestCodeName = "[REQ_CODE_FEED_MORE]";
		} else {
			
			requestCodeName = "[UNKOWN REQ]";
		}
		
		return requestCodeName;
    }
    
    /**
     * Records the page size and starts the server request for the current list type, disabling
     * pull-to-refresh for each type that sends one. It returns null for the unread list and for a
     * channel list without a channel id, so the caller's httpTask then holds no task.
     */
    HttpRequestTask requestFeedList(int requestCode, int page, int loadCount) {
    	
		this.loadCount = loadCount;
    	HttpRequestTask request = null;

		switch (feedListType) {

			case 0: {

				refreshLayout.setEnabled(false);
				if (AppLogger.enabled)
					AppLogger.debug("FeedListFragment", "requestFeedList - [FEED_LIST_ALL]" + getRequestCodeName(requestCode) + "page=" + page + ", loadCount=" + loadCount);
				request = ServerAPIs.requestFeedList(requestCode, currentUserId,
						accountSettings.isFeedAllWithChannel(), page, loadCount, requestCallback);
				break;
			}
			case 4: {

				refreshLayout.setEnabled(false);
				if (AppLogger.enabled)
					AppLogger.debug("FeedListFragment", "requestFeedList - [FEED_LIST_GROUP]" + getRequestCodeName(requestCode) + "page=" + page + ", loadCount=" + loadCount);
				request = ServerAPIs.requestFeedList(requestCode, currentUserId, groupId, page, loadCount, requestCallback);
				break;
			}
			case 5: {

				// Without a channel id no request is made and pull-to-refresh stays as it was.
				if (channelId != null) {

					refreshLayout.setEnabled(false);
					if (AppLogger.enabled)
						AppLogger.debug("FeedListFragment", "requestFeedList - [FEED_LIST_CHANNEL]" + getRequestCodeName(requestCode) + "page=" + page + ", loadCount=" + loadCount);
					request = ServerAPIs.requestChannelFeed(requestCode, currentUserId, channelId, page, loadCount, requestCallback);
				}
				break;
			}
			case 6: {

				refreshLayout.setEnabled(false);
				if (AppLogger.enabled)
					AppLogger.debug("FeedListFragment", "requestFeedList - [FEED_LIST_HASHTAG]" + getRequestCodeName(requestCode) + "page=" + page + ", loadCount=" + loadCount);
				request = ServerAPIs.requestHashtagFeeds(requestCode, hashtag, page, loadCount, requestCallback);
				break;
			}
			case 3: {

				refreshLayout.setEnabled(false);
				if (AppLogger.enabled)
					AppLogger.debug("FeedListFragment", "requestFeedList - [FEED_LIST_BOOKMARK]" + getRequestCodeName(requestCode) + "page=" + page + ", loadCount=" + loadCount);
				request = ServerAPIs.requestBookmarks(requestCode, currentUserId, page, loadCount, requestCallback);
				break;
			}
			case 1: {

				refreshLayout.setEnabled(false);
				if (AppLogger.enabled)
					AppLogger.debug("FeedListFragment", "requestFeedList - [FEED_LIST_SENT]" + getRequestCodeName(requestCode) + "page=" + page + ", loadCount=" + loadCount);
				request = ServerAPIs.requestMyFeed(requestCode, currentUserId, page, loadCount, requestCallback);
				break;
			}
			case 2: // unread feeds are not requested from the server
				break;

		}

    	return request;
    }
    
    /**
     * Empties the shown list and redraws it, then deletes from the store every feed returned by
     * getAllChannelFeeds for channelId that has a server id and feedType 1.
     */
    public void clearFeedList() {
    	
    	if (feeds != null) {
    		
    		feeds.clear();
    		feedAdapter.notifyDataSetChanged();
    		
			ArrayList chatFeeds = store.getAllChannelFeeds(channelId);
			for (int i = 0; i < chatFeeds.size(); i++) {
				
				Feed feed = (Feed) chatFeeds.get(i);
				if (!TextUtils.isEmpty(feed.feedId) && feed.feedType == 1) {
					
					feed.delete2(activity);
				}
			}
    	}
    }
    
    /**
     * True as soon as one feed has a server id; an empty list gives false.
     */
    public boolean hasSentFeed() {
    	
    	boolean found = false;
    	for (int i = 0; i < feeds.size(); i++) {
    		
    		Feed feed = (Feed) feeds.get(i);
    		if (!TextUtils.isEmpty(feed.feedId)) {
    			
    			found = true;
    			break;
    		}
    	}
    
    	return found;
    }
    
    /**
     * Collects the local posts that have no server id yet, in list order.
     */
    final ArrayList getUnsentFeeds() {
    	
    	ArrayList unsentFeeds = new ArrayList();
    	for (int i = 0; i < feeds.size(); i++) {
    		
    		Feed feed = (Feed) feeds.get(i);
    		if (TextUtils.isEmpty(feed.feedId)) {
    			
    			unsentFeeds.add(feed);
    		}
    	}
    
    	return unsentFeeds;
    }
    
    /**
     * Linear search by local row id; returns the first match or null.
     */
    Feed findFeedByLocalId(long localId) {
    	
    	Feed findFeed = null;
    	for (Iterator i = feeds.iterator(); i.hasNext(); ) {
    		
    		Feed feed = (Feed) i.next();
    		if (feed.rowId == localId) {
    			
    			findFeed = feed;
    			break;
    		}
    	}
    	
    	return findFeed;
    }
    
    /**
     * A feed without an id never matches, so a null feedId always yields null.
     */
    Feed findFeedById(String feedId) {
    	
    	Feed findFeed = null;
    	for (Iterator i = feeds.iterator(); i.hasNext(); ) {
    		
    		Feed feed = (Feed) i.next();
    		if (feed.feedId != null && feed.feedId.equals(feedId)) {
    			
    			findFeed = feed;
    			break;
    		}
    	}
    	
    	return findFeed;
    }

	/**
	 * Matches by fileId; attachments without a fileId are skipped, and the first match wins.
	 */
	private FeedAttachment findAttachment(List attach, String fileId) {
    	
    	FeedAttachment findAttachment = null;
    	for (Iterator i = attach.iterator(); i.hasNext(); ) {
    		
    		FeedAttachment attachment = (FeedAttachment) i.next();
    		if (attachment.fileId != null && attachment.fileId.equals(fileId)) {
    			
    			findAttachment = attachment;
    			break;
    		}
    	}
    	
    	return findAttachment;
    }
	
	/**
	 * Applies the same fileId rule as findAttachment; syncFeeds uses it for images.
	 */
	private FeedAttachment findAttachmentMatch(List attach, String fileId) {
    	
    	FeedAttachment findAttachment = null;
    	for (Iterator i = attach.iterator(); i.hasNext(); ) {
    		
    		FeedAttachment attachment = (FeedAttachment) i.next();
    		if (attachment.fileId != null && attachment.fileId.equals(fileId)) {
    			
    			findAttachment = attachment;
    			break;
    		}
    	}
    	
    	return findAttachment;
    }
	
    /**
     * Merges a server page into the store's copies: feedItems maps feed id to the stored Feed, and
     * each incoming feed is classified. The returned list carries the changes tagged through
     * index: 0 for a feed new to the store, 1 for a feed whose updateDate changed, -1 for counters
     * or flags only, and 2 (as sent by the server) for a removal. Example: a stored feed with 3
     * likes meeting a response copy with 4 and the same updateDate updates the stored object to 4
     * and adds the response copy tagged -1.
     */
    ArrayList syncFeeds(int requestCode, FeedResponse response) {
    	
    	ArrayList updatedFeeds = new ArrayList();
    	
		switch (requestCode) {
		
		case 0:  // REQ_CODE_FEED_LIST
		case 1:  // REQ_CODE_FEED_REFRESH
			// First-page and refresh responses start a new removed set; more-page responses keep
			// adding to it.
			removedFeedIds.clear();
			// falls through
		case 2: {  // REQ_CODE_FEED_MORE

			// A response with no feeds is left untouched and yields an empty list.
			int s = response.getFeedCount();
			
			if (s > 0) {
				
				HashMap feedItems = null;
				
				// The store lookup follows the list type; the unread list (type 2) and unknown
				// types clear the response and return an empty list.
				switch (feedListType) {
				
				case 0:
				case 3:
				    feedItems = store.getFeedsByIdsFiltered(accountSettings.isFeedAllWithChannel(), response.getFeedIds());
					break;
				case 1:
					feedItems = store.getFeedsBySenderAndIds(currentUserId, response.getFeedIds());
					break;
				case 4:
					feedItems = store.getFeedsByIds(response.getFeedIds());
				    break;
				case 5:
					feedItems = store.getChannelFeedsByIds(response.getFeedIds());
					break;
				case 6:
					feedItems = store.getFeedsByIdsAll(response.getFeedIds());
					break;
				default:
					AppLogger.error("FeedListFragment", "doSyncFeeds - [NAVER GET HERE][REQ_CODE_FEED_MORE] UNKNOWN mFeedListType=" + feedListType);
					response.getFeeds().clear();
					return updatedFeeds;
				}

				HashTagStore hashTagStore = HashTagStore.getInstance(activity);
				boolean saveFeed = false;

				ArrayList newFeeds = response.getFeeds();
				int ns = newFeeds.size();
				for (int j = 0; j < ns; j++) {
					
					boolean despairUpdate = false;
					Feed newFeed = (Feed) newFeeds.get(j);
					Feed feed = (Feed) feedItems.get(newFeed.feedId);
					// A feed the store does not know is either recorded as removed or added to the
					// map with index 0.
					if (feed == null) {
						
						if (AppLogger.enabled) AppLogger.debug("FeedListFragment", "doSyncFeeds [INSERT] - mFeedId=" + newFeed.feedId);
						
						// index 2 marks a feed removed on the server
						if (newFeed.index == 2) {
							
							removedFeedIds.add(newFeed.feedId);
						} else {
							
							newFeed.index = 0;
							updatedFeeds.add(newFeed);
							feedItems.put(newFeed.feedId, newFeed);
						}

						// Every unknown feed, removed ones included, feeds its hashtags to the tag
						// store; saveFeed is ORed so any new tag leads to one save after the loop.
						if (!newFeed.hasNoHashTags()) {

							Iterator iter = newFeed.getHashTags().iterator();
							while (iter.hasNext()) {

								String hashTag = (String) iter.next();
								if (!TextUtils.isEmpty(hashTag)) {

									boolean added = hashTagStore.addTag(hashTag);
									saveFeed |= added;
								}
							}
						}
					} else {
						
						// A known feed that the server marks as removed keeps its local row id, is
						// reported, and leaves the map so it is not in the response afterwards.
						if (newFeed.index == 2) {
							
							removedFeedIds.add(newFeed.feedId);
							if (AppLogger.enabled) AppLogger.error("FeedListFragment", "doSyncFeeds [DELETE] - mFeedId=" + newFeed.feedId);
							newFeed.rowId = feed.rowId;
							updatedFeeds.add(newFeed);
							feedItems.remove(newFeed.feedId);
						} else {
					
							// A different updateDate means the content changed, so the whole
							// response copy replaces the stored one.
							if (feed.updateDate != newFeed.updateDate) {
								
								despairUpdate = true;
								if (AppLogger.enabled) AppLogger.debug("FeedListFragment", "doSyncFeeds [UPDATE] - mFeedId=" + newFeed.feedId);
							}
							
							if (despairUpdate) {
							
								// The replacement keeps the local row id and is tagged 1.
								newFeed.rowId = feed.rowId;
								newFeed.index = 1;
								
								// keep the local paths of already downloaded attachments
								Iterator iter = newFeed.getFiles().iterator();
								while (iter.hasNext()) {
									
									FeedAttachment attachNew = (FeedAttachment) iter.next();
									FeedAttachment attach = findAttachment(feed.getFiles(), attachNew.fileId);
									if (attach != null && attach.localPath != null) {
										
										// Copies the stored path string onto the response
										// attachment so a downloaded file is not fetched again.
										attachNew.localPath = new String(attach.localPath);
									}
								}
									
								iter = newFeed.getImages().iterator();
								while (iter.hasNext()) {
									
									FeedAttachment attachNew = (FeedAttachment) iter.next();
									FeedAttachment attach = findAttachmentMatch(feed.getImages(), attachNew.fileId);
									if (attach != null && attach.localPath != null) {
										
										attachNew.localPath = new String(attach.localPath);
									}
								}
								
								// The place is carried over only when the response feed reports
								// one.
								FeedAttachPlace attachNew = newFeed.getPlace();
								if (attachNew != null && newFeed.hasPlace()) {
									
									FeedAttachment attach = feed.getPlace();
									if (attach != null && attach.localPath != null) {
										
										attachNew.localPath = new String(attach.localPath);
									}
								}
								
								updatedFeeds.add(newFeed);
								feedItems.put(newFeed.feedId, newFeed);
							} else {
								
								// With the same updateDate only counters and flags are compared;
								// they are written into the stored object, which stays in the map,
								// and the response copy is reported with index -1.
								if (feed.likes != newFeed.likes ||
									feed.comments != newFeed.comments ||
									feed.reads != newFeed.reads||
									feed.bookmark != newFeed.bookmark ||
									feed.read != newFeed.read) {

									feed.likes = newFeed.likes;
									feed.comments = newFeed.comments;
									feed.reads = newFeed.reads;
									feed.bookmark = newFeed.bookmark;
									feed.read = newFeed.read;
									
									newFeed.rowId = feed.rowId;
									newFeed.index = -1;
									updatedFeeds.add(newFeed);
								}
							}
						}
					}
				}

				// The response now holds the map values: inserted, updated and unchanged feeds for
				// the requested ids minus removed ones, in HashMap order rather than server order.
				response.setFeeds(feedItems.values());

				if (saveFeed) {

					hashTagStore.save();
				}
			}
			
			break;
		}
		default:
			break;
		}
		
		return updatedFeeds;
    }

    /**
     * Reports whether the current request is still running and logs an error when it is.
     */
    final boolean isHttpTaskRunning() {
    	
    	boolean running = AsyncTaskUtils.isTaskRunning(httpTask);
    	if (running) {

			AppLogger.error("FeedListFragment", "isHttpTaskRunning - HttpTask is running !!!!");
		}

    	return running;
    }

    /**
     * True when the loading overlay is currently in the status container.
     */
    final boolean isLoadingViewAttached() {
    	
    	return loadingView.getParent() != null;
    }
    
    /**
     * Shows the empty state when no feeds are listed, otherwise hides the state text; returns true
     * for the empty case.
     */
    final boolean refreshLoadState() {
    	
		boolean empty = false;
		if (feeds.isEmpty()) {

			loadState.showEmpty();
    		empty = true;
    	} else {
    		
    		loadState.hideState();
    		empty = false;
    	}
    	
    	return empty;
    }
    
	final boolean isLoadStateVisible() {
    	
    	return loadState.getVisibility() == View.VISIBLE;
    }
    
	/**
	 * Shows or hides the load-state footer as a whole.
	 */
	void setMoreLoading(boolean more) {
		
		if(AppLogger.enabled) AppLogger.info("FeedListFragment", "setMoreLoad - more=" + more);
		
		if (more) {
			
			loadState.setVisibility(View.VISIBLE);
		} else {
			
			loadState.setVisibility(View.GONE);
		}
    }

	/**
	 * Looks only at attached child views, so a feed scrolled out of view gives null even when it
	 * is in feeds.
	 */
	FeedViewHolder findViewHolderByLocalId(long rowId) {

		FeedViewHolder findHolder = null;
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			View target = recyclerView.getChildAt(i);
			RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(target);
			if(holder instanceof  FeedViewHolder) {

				FeedViewHolder feedHolder = (FeedViewHolder) holder;
				if (feedHolder != null && feedHolder.feedItem != null &&
						feedHolder.feedItem.rowId == rowId) {

					findHolder = feedHolder;
					break;
				}
			}
		}

		return findHolder;
	}

	/**
	 * Same search as findViewHolderByLocalId but by server id; a null id returns null at once.
	 */
	FeedViewHolder findViewHolderByFeedId(String feedId) {

		FeedViewHolder findHolder = null;
		if (feedId != null) {

			for (int i = 0; i < recyclerView.getChildCount(); i++) {

				View target = recyclerView.getChildAt(i);
				RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(target);
				if(holder instanceof  FeedViewHolder) {

					FeedViewHolder feedHolder = (FeedViewHolder) holder;
					if (feedHolder != null && feedHolder.feedItem != null &&
							feedId.equals(feedHolder.feedItem.feedId)) {

						findHolder = feedHolder;
						break;
					}
				}
			}
		}

		return findHolder;
	}

	/**
	 * Returns the feeds whose isEvent is true, or null rather than an empty array when there are
	 * none.
	 */
	Feed[] getMarkedFeeds(ArrayList from) {
    	
    	ArrayList marked = new ArrayList();
    	for (Iterator i = from.iterator(); i.hasNext(); ) {
    		
    		Feed feed = (Feed) i.next();
    		if (feed.isEvent()) {
    			
    			marked.add(feed);
    		}
    	}
    	
    	Feed[] markedFeeds = null;
    	if (!marked.isEmpty()) {
    		
    		markedFeeds = new Feed[marked.size()];
    		marked.toArray(markedFeeds);
    	}
    	
    	return markedFeeds;
    }
    
	/**
	 * Returns the feeds tagged index 2 by syncFeeds, or null when there are none.
	 */
	Feed[] getRemovedFeeds(ArrayList from) {
    	
    	ArrayList removed = new ArrayList();
    	for (Iterator i = from.iterator(); i.hasNext(); ) {
    		
    		Feed feed = (Feed) i.next();
    		if (feed.index == 2) {
    			
    			removed.add(feed);
    		}
    	}
    	
    	Feed[] removedFeeds = null;
    	if (!removed.isEmpty()) {
    		
    		removedFeeds = new Feed[removed.size()];
    		removed.toArray(removedFeeds);
    	}
    	
    	return removedFeeds;
    }
    
	/**
	 * Decides whether a pushed feed belongs in this list. The all list hides feedType 1 unless
	 * channel feeds are enabled, unread accepts everything, group needs the group among the
	 * recipients, channel needs the channel as sender, and sent, bookmarked, hashtag and a channel
	 * list without an id accept nothing.
	 */
	boolean shouldShowFeed(Feed feed) {
    	
		boolean visible = false;
		if (feed != null) {

			if (feedListType == 0) {

				if (accountSettings.isFeedAllWithChannel()) {

					visible = true;
				} else {

					visible = feed.feedType != 1;
				}
			} else if (feedListType == 2) {

				visible = true;
			} else if (feedListType == 4) {

				visible = feed.hasRecipient(groupId);
			} else if (feedListType == 5 && channelId != null) {

				visible = channelId.equals(feed.senderId);
			}
		}
    	
		return visible;
    }

	/**
	 * Only the all, sent and group lists offer the write button.
	 */
	private boolean isWriteButtonAllowed() {

    	return (feedListType == 0 ||
    			feedListType == 1 ||
    			feedListType == 4);
    }

	/**
	 * Every list except unread supports pull-to-refresh.
	 */
	private boolean isRefreshEnabled() {

    	return feedListType != 2;
    }
    
	/**
	 * Lists that do not offer the write button keep it invisible regardless of the value passed.
	 */
	final void setWriteButtonVisibility(int visibility) {
    	
		if (!isWriteButtonAllowed()) {
    		
    		writeFeedButton.setVisibility(View.INVISIBLE);
		} else {
			
			writeFeedButton.setVisibility(visibility);
		}
    }
 
	/**
	 * Slides the write button down by the floating_button_animation_scope dimension when hiding
	 * and back to 0 when showing, over 300 ms; it stays unclickable while hidden, and a repeated
	 * call with the same state does nothing.
	 */
	void animateWriteButton(boolean hide) {
    	
		if (floatingButtonHidden != hide) {
			
			floatingButtonHidden = hide;
			
			float begin = getResources().getDimension(DimenResources.floating_button_animation_scope);
			float end = !floatingButtonHidden ? 0 : begin;
			PropertyAnimator animator = PropertyAnimator.ofFloat(writeFeedButton, "translationY", end).setDuration(300);
			animator.setInterpolator(interpolator);

			writeFeedButton.setClickable(!hide);
			animator.start();
		}
    }

	/**
	 * Showing slides the button in from the top only if it is not already visible; hiding plays
	 * the slide-out and leaves the end of the hide to NewFeedButtonHideAnimationListener.
	 */
	void animateNewFeedButton(boolean show) {
    	
		if (show) {
			
			if (newFeedButton.getVisibility() != View.VISIBLE) {
				
				newFeedButton.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.slide_from_top);
				newFeedButton.startAnimation(anim);
			}
		} else {
			
			if (newFeedButton.getVisibility() == View.VISIBLE) {
				
				Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.slide_to_top);
				anim.setAnimationListener(new NewFeedButtonHideAnimationListener(this));
				newFeedButton.startAnimation(anim);
			}
		}
    }
    
    @Override
	public void onRoomInfo(TaskRegistry registry, String groupId, FeedUploadState state) {
    	
    	// Ignored for the bookmarked (3) and channel (5) lists, and for states other than 1 (sending). A
    	// post already in the list, matched by local row id, is not inserted again.
    	if (isAdded() && feedListType != 3 &&
			feedListType != 5 &&
			state.state == 1) {
			
			Feed feed = findFeedByLocalId(state.rowId);
			if (feed == null) {

				// Posts for this list's group go through the adapter at position 0; any other post
				// is still put at the head of feeds with a full redraw.
				if (isCurrentGroup(groupId)) {

					if (AppLogger.enabled)
						AppLogger.info("FeedListFragment", "onFeedPostSent - sent From me, mGoupId=" + this.groupId + ", groupId=" + groupId);
					
					// The empty state is hidden before the first post is inserted into an empty
					// list.
					if (feeds.isEmpty()) {

						loadState.hideState();
					}

					feedAdapter.insertPost(state, 0);
					// Scrolls to the new post when there is no header or the first row is already
					// fully visible, so a user reading further down is not moved.
					if (!feedAdapter.isHeaderShown() || layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
						
						layoutManager.scrollToPosition(0);
					}
					feedAdapter.setHeaderPosition(0);
					if (feedAdapter.isHeaderVisible()) {
					
						feedAdapter.setHeaderOffset(0f);
					}
				} else {

					if (AppLogger.enabled)
						AppLogger.info("FeedListFragment", "onFeedPostSent - NEVER GET HERE, mGoupId=" + this.groupId + ", groupId=" + groupId);

					feeds.add(0, state);
					feedAdapter.notifyDataSetChanged();
				}
			}
    	}
	}
    
    @Override
	public void onMessage(TaskRegistry registry, String groupId, Feed feed) {
    	
    	// Acts only for events from another group than this list's, removing the matching row by
    	// local id through the adapter.
    	if (isAdded() && !isCurrentGroup(groupId)) {

			Feed origin = findFeedByLocalId(feed.rowId);
			if (origin != null) {

				feedAdapter.removeFeed(origin);
			}
    	}
    }
    
    @Override
	public void onMessageRemoved(TaskRegistry registry, Feed feed) {
    	
    	// Removes the matching row through the adapter and remembers its server id, if it has one,
    	// in removedFeedIds.
    	if (isAdded()) {

			Feed origin = findFeedByLocalId(feed.rowId);
			if (origin != null) {
    		
				feedAdapter.removeFeed(origin);
				if (!TextUtils.isEmpty(origin.feedId)) {
					
					removedFeedIds.add(origin.feedId);
				}
			}
		}
    }
    
    @Override
	public void onMessagesRemoved(TaskRegistry registry, String groupId, Feed[] feeds) {
    	
		// The parameter feeds hides the field, so this.feeds is the shown list; several removals
		// lead to a single redraw, and only if at least one feed was found.
		if (isAdded() && !isCurrentGroup(groupId)) {

    		boolean removed = false;
    		for (int i = 0; i < feeds.length; i++) {
    			
    			Feed feed = feeds[i];
    			
				Feed origin = findFeedByLocalId(feed.rowId);
				if (origin != null) {
					
					this.feeds.remove(origin);
					if (!TextUtils.isEmpty(origin.feedId)) {
						
						removedFeedIds.add(origin.feedId);
					}
					removed = true;
				}
    		}
    		
    		if (removed) {
    			
    			feedAdapter.notifyDataSetChanged();
    		}
    	}
    }
    
    @Override
	public void onMessageAdded(TaskRegistry registry, Feed updatedFeed) {
    	
    	// Replaces the shown entry that has the same server id with the updated object; feeds not
    	// already listed are ignored.
    	if (isAdded()) {

			Feed findFeed = findFeedById(updatedFeed.feedId);
			if (findFeed != null) {
				
				int pos = feeds.indexOf(findFeed);
				if (pos != -1) {
				
					feeds.set(pos, updatedFeed);
					feedAdapter.notifyDataSetChanged();
				}
			}
    	}
    }

	@Override
	public void onTimedEvent(TaskRegistry registry, int progressType, String feedId, long localId, int progress) {

		if (isAdded()) {

			// Only a row currently on screen with this local id is updated; type 1 refreshes the
			// like button and type 2 the comment button.
			FeedViewHolder feedHolder = findViewHolderByLocalId(localId);
			if (feedHolder != null) {

				switch (progressType) {

					case 1: { // like

						Feed feed = feedHolder.feedItem;
						if (feed != null) {

							feedHolder.updateLikeButton(getResources(), feed.like, progress);
						}
						break;
					}

					case 2: // comment

						feedHolder.updateCommentButton(getResources(), progress);
						break;
				}
			}
		}
	}

	@Override
	public void onStringEvent(TaskRegistry registry, String feedId) {

		// Marks a feed read; the sent and bookmarked lists and an empty list ignore the event.
		if (isAdded()) {

			if (feedListType != 1 && feedListType != 3) {

				if (!feeds.isEmpty()) {

					FeedViewHolder feedHolder = findViewHolderByFeedId(feedId);
					if (feedHolder != null) {

						// On the all list, reading the top row asks the callback to load more
						// feeds.
						if (feedListType == 0 && feedHolder.getAdapterPosition() == 0 && feedListCallback != null) {

							feedListCallback.loadMoreFeeds(this);
						}

						Feed feed = feedHolder.feedItem;
						if (!feed.read) {

							feed.read = true;
							feedHolder.unreadIcon.setVisibility(View.INVISIBLE);
						}
					} else {

						// When the row is off screen, the first entry of feeds is checked before
						// searching the whole list.
						Feed top = (Feed) feeds.get(0);
						if (top.feedId != null && top.feedId.equals(feedId)) {

							if (feedListType == 0 && feedListCallback != null) {

								feedListCallback.loadMoreFeeds(this);
							}

							top.read = true;
						} else {
							Feed feed = findFeedById(feedId);
							if (feed != null) {

								feed.read = true;
							}
						}
					}
				}
			}
    	}
	}
    
    @Override
	public void onFeedListReset(TaskRegistry registry) {
    	
    	// Resets the list 300 ms later through a posted task instead of right away.
    	statusContainer.postDelayed(new FeedListResetTask(this), 300L);
    }
    
    @Override
	public void onFlaggedEvent(TaskRegistry registry, int feedType, String feedId, boolean visibility) {
    	
		// Updates the bookmark flag and icon of a listed feed; a feed not listed is fetched from
		// the store and added only when it was bookmarked, then the list is sorted with a Feed
		// instance as comparator.
		if (isAdded()) {

			Feed feed = findFeedById(feedId);
			if (feed != null) {

				feed.bookmark = visibility;

				FeedViewHolder holder = findViewHolderByFeedId(feedId);
				if (holder != null) {

					holder.bookmarkIcon.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
				}
			} else {
				
				if (visibility) {

					feed = store.getFeed(feedType, feedId);
					if (feed != null) {
						
						feeds.add(feed);
						Collections.sort(feeds, new Feed());
						feedAdapter.notifyDataSetChanged();
					}
				}
			}
		}
    }
    
    @Override
	public void onStringBoolEvent(TaskRegistry registry, String feedId, boolean like, int likes) {
    	
    	if (isAdded()) {

			Feed feed = findFeedById(feedId);
			// Changes are applied only when the like state flips; a new count with an unchanged
			// like state is ignored.
			if (feed != null && feed.like != like) {

				feed.like = like;
				feed.likes = likes;
				feedAdapter.notifyDataSetChanged();
			}
    	}
    }

    @Override
    public void onMembersChanged(TaskRegistry registry, UserRecord[] users) {

    	// Copies each matching user's thumbnail URL and name into every feed that user sent,
    	// checking every user for every feed, then redraws once.
    	if (isAdded()) {

			for (Iterator i = feeds.iterator(); i.hasNext(); ) {

				Feed feed = (Feed) i.next();
				for (int j = 0; j < users.length; j++) {

					UserRecord user = users[j];
					if (user.userId != null && user.userId.equals(feed.senderId)) {

						feed.sourceId = user.thumbUrl;
						feed.sourceTag = user.userName;
					}
				}
			}
			feedAdapter.notifyDataSetChanged();
		}
	}

    @Override
	public void onGroupsChanged(TaskRegistry registry, Group[] updatedGroups) {
    	
		if (isAdded()) {

			// Lists other than the group list react only to the first updated group with
			// changeType 2 and then stop.
			if (feedListType != 4) {
				
				// sync feed list
				for (int i = 0; i < updatedGroups.length; i++) {

					Group group = updatedGroups[i];
					if (group.changeType == 2) {
						
						// The all, bookmarked and sent lists refresh from the server, first page
						// of 80; the unread list is rebuilt from the store; other list types do
						// nothing.
						if (feedListType == 0 ||
							feedListType == 3 ||
							feedListType == 1) {
							
							AsyncTaskUtils.cancelTaskInterrupting(httpTask);
							httpTask = requestFeedList(1, 1, 80);
						} else if (feedListType == 2) {
							
							feeds.clear();
							ArrayList newFeeds = getFeedsForType();
							feeds.addAll(newFeeds);
							feedAdapter.notifyDataSetChanged();
						}
						
						return;
					}
				}
			} else {
				
				// The group list reacts only to an update for its own group: changeType 2 runs
				// FeedListActionTask after 500 ms, any other change recolors the title, spinner
				// and header and reloads the group image and name.
				if (groupId != null) {

					Group found = null;
					for (int i = 0; i < updatedGroups.length; i++) {
		
						Group group = updatedGroups[i];
						if (groupId.equals(group.groupId)) {
							
							found = group;
							break;
						}
					}
					
					if (found != null) {
						
						if (found.changeType == 2) {
							
							MainHandler.postToMainDelayed(new FeedListActionTask(this), 500);
						} else {
							
							int color = AppConfig.getPaletteColor(found.groupColor);
							refreshLayout.setColorSchemeColors(color);
							titleBackground.setBackgroundColor(color);
							titleText.setText(found.groupName);

							headerImage.setBackgroundColor(color);

							ImageLoader.loadImage(glideManager, ServerAPIs.absoluteUrl(found.imageUrl), headerImage);
						}
					}
				}
			}
		}
    }
    
	@Override
	public void onSettingChanged(int event) {

		if (isAdded()) {

			// Event 8 only redraws the list; event 11 cancels any request and refreshes from the
			// server, first page of 80.
			if (event == 8) {
				
				feedAdapter.notifyDataSetChanged();
			} else if (event == 11) {
				
				AsyncTaskUtils.cancelTaskInterrupting(httpTask);
				httpTask = requestFeedList(1, 1, 80);
			}
		}
	}
    
    /**
     * Two null ids count as the same group, so non-group lists match events without a group; for
     * example, groupId "g1" matches "g1" but not null.
     */
    private boolean isCurrentGroup(String targetGroupId) {
    	
    	return (groupId == null && targetGroupId == null) || (groupId != null && groupId.equals(targetGroupId)); 
    }
}
