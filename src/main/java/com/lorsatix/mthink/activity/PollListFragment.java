/*
 * Shows a paged list of polls, either all polls or one group's, in a RecyclerView whose
 * ParallaxAdapter is backed directly by the polls list. onCreate reads the arguments and registers
 * with the MQTT controller and SyncDataController, and onDestroy unregisters both, so the two must
 * stay paired. onCreateView builds the title bar, tabs, write button and footer load state, then
 * starts the first request through loadPolls, whose results go to PollListRequestListener. After
 * that, the sync callbacks at the bottom insert, flag or remove polls in place and refresh the
 * adapter.
 */
package com.lorsatix.mthink.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.recycler.animator.ExpandAnimator;
import com.lorsatix.mthink.ui.view.recycler.parallax.LoadMoreListener;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

import java.util.ArrayList;
import java.util.Iterator;

public class PollListFragment extends  TTTalkFragment {

	/**
	 * Passed to each request; the add and remove callbacks only change the list while it is 0.
	 */
	int pollType = 0;
	PollListFragmentListener listener = null;

	TTTalkActivity activity = null;
	LayoutInflater inflater = null;
	LinearLayoutManager layoutManager = null;

	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;
	
	TextView processTab = null;
	TextView endTab = null;

	ViewGroup statusContainer = null;
	View loadingView = null;
	Button writeButton = null;
	
	SnackBar errorSnackBar = null;
	LoadState loadState = null;
	SwipeRefreshLayout refreshLayout = null;

	private RecyclerView recyclerView = null;
	ParallaxAdapter adapter = null;
	
	/**
	 * Shared with the adapter by reference, so every change made here must be followed by an
	 * adapter notify or addItem call to keep the RecyclerView in step.
	 */
	ArrayList polls = new ArrayList();

	private MqttController mqttManager = null;

	final String userId = DeviceInfo.getUserId();

	private boolean hasTitle = false;

	private TalkDataSet pollStore = TalkDataSet.getInstance();
	
	/**
	 * Builds a fragment scoped to one group and always sets the title flag, so onCreateView finds
	 * the title buttons that the group colouring later uses.
	 */
	public static PollListFragment newGroupInstance(String groupId){
		Bundle argument = new Bundle();
		argument.putString("tttalk_fragment_group_id", groupId);
		argument.putBoolean("tttalk_fragment_title_has", true);
		
		PollListFragment fragment = new PollListFragment();
		fragment.setArguments(argument);
		
		return fragment;		
	}
	
	/**
	 * Builds the unscoped list with its title bar hidden and no group id, so loadPolls uses the
	 * general poll API.
	 */
	public static PollListFragment newInstance(){
		Bundle argument = new Bundle();
		argument.putBoolean("tttalk_fragment_title_has", false);

		PollListFragment fragment = new PollListFragment();
		fragment.setArguments(argument);
		
		return fragment;		
	}
	
	public void setListener(PollListFragmentListener listener){
		this.listener = listener;
	}
	
	public int getPollType(){
		return pollType;
	}

	
	@Override
	public int getDefaultIndex() 	{
		return 29;
	}


	String groupId = null;
	
	/**
	 * Null and empty strings both count as no group.
	 */
	private boolean hasGroupId(){
		return TextUtils.isEmpty(groupId) == false;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// getArguments is assumed non-null, which holds when the fragment comes from one of the
		// two factory methods above.
		Bundle data = getArguments();
		hasTitle = data.getBoolean("tttalk_fragment_title_has", false);
		groupId = data.getString("tttalk_fragment_group_id");
		
		startTime = System.currentTimeMillis();
				
		activity = (TTTalkActivity) getActivity();

		// Registered once per fragment instance here rather than per view, and matched by the
		// removals in onDestroy.
		mqttManager = MqttController.getInstance(activity);
		mqttManager.addMessageListener(mqttListener);
		
		requestManager = ImageLoader.fromFragment(this);
	
		eventBus = SyncDataController.getInstance(activity);
		eventBus.addListener(this);	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		// Tells the hosting TTTalkActivity that this fragment is attached, once the activity has
		// been created.
		activity.onFragmentAttached(this);		
	}

	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){
		// Cancels any request left from an earlier view before clearing polls, so the list is
		// rebuilt only from the request started at the end of this method.
		AsyncTaskUtils.cancelTaskInterrupting(pollTask);

		polls.clear();
		
		View view  = layoutInflater.inflate(Layout2.poll_list_fragment, container,false);

		this.inflater = layoutInflater;
		
		layoutManager = new LinearLayoutManager(activity);

		Resources resources = getResources();
		
		if (AppLogger.DEBUG) AppLogger.debug("PollListFragment", "onCreateView - create view of NoticeListFragment");

		View titleLayout = ViewUtils.findView(view, ViewIds.layout_title);

		// Without a title the whole title layout is hidden, and titleText and the two buttons stay
		// null.
		if(hasTitle){
			titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
			leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
			rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
			
			leftButton.setOnClickListener(clickListener);

			rightButton.setVisibility(View.INVISIBLE);
			titleText.setText(StringResourceIds.side_menu_poll);
		}
		else{
			titleLayout.setVisibility(View.GONE);
		}
		
		refreshLayout = (SwipeRefreshLayout)ViewUtils.findView(view, ViewIds.refresh_layout);
		refreshLayout.setOnRefreshListener(refreshListener);
		// The spinner starts one title-bar height above the top and settles one height below it; a
		// 48 px bar gives offsets -48 and 48, so it comes to rest below the title bar.
		final int height = (int) resources.getDimension(DimenResources.title_bar_height);
		refreshLayout.setProgressViewOffset(false, -height, height);
		// Pull-to-refresh starts off; loadPolls also switches it off each time a request begins.
		refreshLayout.setEnabled(false);
		
		Group group = null;
		
		if(hasGroupId()){
			group = pollStore.getGroup(groupId);
		}

		// A known group tints the title background and the refresh spinner with its palette
		// colour, otherwise the spinner uses the default title bar colour. This branch uses
		// leftButton, so it relies on the title views having been found above.
		if(group != null){		
			View title = ViewUtils.findView(titleLayout, ViewIds.title_background);
			int color = AppConfig.getPaletteColor(group.groupColor);

			title.setBackgroundColor(color);
					
			leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
			
			refreshLayout.setColorSchemeColors(color);
		}
		else{
			refreshLayout.setColorSchemeColors(resources.getColor(ColorResources.title_bar_background_color));  
		}
				
		endTab = (TextView)ViewUtils.findView(view, ViewIds.poll_category_end);
		processTab = (TextView)ViewUtils.findView(view, ViewIds.poll_category_process);

		endTab.setOnClickListener(clickListener);
		processTab.setOnClickListener(clickListener);

		// The process tab is the one selected for the first load.
		processTab.setSelected(true);
		
		writeButton = (Button) ViewUtils.findView(view, ViewIds.write_poll_button);
		writeButton.setOnClickListener(clickListener);
		

		statusContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.container_status);

		// The loading view fills statusContainer and is added at the end of this method;
		// isLoadingAttached detects it through its parent.
		loadingView = inflater.inflate(Layout2.layout_loading, null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
		// loadState serves as the adapter's load-more footer below and also shows the empty
		// message through updateEmptyState.
		loadState = (LoadState) inflater.inflate(Layout2.load_state, recyclerView, false);
		loadState.setTextColor(resources.getColor(ColorResources.item_text_gray_color));
		loadState.setTextBackgroudResource(ColorResources.color_feed_list_background);
	    
	    errorSnackBar = (SnackBar) ViewUtils.findView(view, ViewIds.error_snack_bar);


		recyclerView = (RecyclerView) ViewUtils.findView(view, ViewIds.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new ExpandAnimator());		
		recyclerView.getItemAnimator().setAddDuration(300);
		
		// Item rows are bound through itemListener, header clicks go to headerListener, and
		// scrolling drives scrollListener.
		adapter = new ParallaxAdapter(recyclerView, polls);
		adapter.setParallaxEnabled(false);
		adapter.setLoadMoreView(loadState, loadMoreListener);
		adapter.setItemListener(itemListener);  
		adapter.setOnScrollListener(scrollListener);
				
		recyclerView.setAdapter(adapter);
		
		adapter.setHeaderListener(headerListener);

		statusContainer.addView(loadingView);

		// First page: offset 0 and status 1 for the current pollType, kept in pollTask so a later
		// view can cancel it.
		pollTask = loadPolls(pollType, 0, 1);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	
	/**
	 * Linear scan that returns the first poll whose pollId matches; a null or empty id returns
	 * null without scanning.
	 */
	private TTTalkContent.Poll findPollById(String pollId){	
		if(TextUtils.isEmpty(pollId) == false){
			for(Iterator it = polls.iterator();it.hasNext();){
				TTTalkContent.Poll poll = (TTTalkContent.Poll) it.next();
				
				if(pollId.equals(poll.pollId)){
					return poll;
				}
			}			
		}
		
		return null;
	}

	/**
	 * Changes the poll object already in the list, matched by pollId, rather than the one passed
	 * in, then refreshes all rows; a poll not in the list is ignored.
	 */
	private void markPollAnswered(TTTalkContent.Poll poll){
		
		TTTalkContent.Poll oldPoll = findPollById(poll.pollId);		
		if(oldPoll != null){
			oldPoll.anonymous = true;
			
			adapter.notifyDataSetChanged();
		}		
	}
	
	
	CustomDialog progressDialog = null;

	/**
	 * The dialog cannot be cancelled by the user; PollListDismissListener receives its dismissal.
	 */
	final void showProgressDialog(){		
		progressDialog = ProgressDialogBuilder.show(activity);
		progressDialog.setCancelable(false);
		progressDialog.setOnDismissListener(new PollListDismissListener(this));
		progressDialog.show();
	}


	long startTime = 0L;
	
	private ResultCallback pollTaskCallback = new PollListRequestListener(this);

	HttpMethodRequestTask pollTask = null;

	/**
	 * Each call asks for 40 polls from the given offset, using the group endpoint when a group id
	 * is set, and returns the task so the caller can store it for cancelling. Pull-to-refresh is
	 * switched off as the request starts.
	 */
	HttpMethodRequestTask loadPolls(int pollType, int offset, int status){
		
		refreshLayout.setEnabled(false);
		
		HttpMethodRequestTask task = hasGroupId() ? ServerAPIs.requestGroupPollList(activity, offset, groupId, pollType, status, 40, pollTaskCallback)
			 			     : ServerAPIs.requestPollList(activity, offset, pollType, status, 40, pollTaskCallback);
			
		return task;	
	}
		

	@Override
	public void onDestroy(){
		super.onDestroy();
		
		mqttManager.removeMessageListener(mqttListener);
		eventBus.removeListener(this);
	}
	
	RequestManager requestManager = null;

	BadgeCounter appConfig = BadgeCounter.getInstance();

	

	private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	
	/**
	 * Records the write button's current state so animateFloatingButton only animates on a change.
	 */
	private boolean fabHidden = false;
	
	private RecyclerView.OnScrollListener scrollListener = new PollListScrollListener(this);

	/**
	 * Slides the write button down by floating_button_animation_scope when hiding and back to 0
	 * when showing, over 300 ms, and makes it unclickable while hidden; a call with the current
	 * state does nothing.
	 */
	void animateFloatingButton(boolean hiding) {
		
		if(fabHidden != hiding){
			fabHidden = hiding;

			final float height = getResources().getDimension(DimenResources.floating_button_animation_scope);
			
			PropertyAnimator animator = PropertyAnimator.ofFloat(writeButton, "translationY", fabHidden ? height : 0).setDuration(300L);

			animator.setInterpolator(interpolator);

			writeButton.setClickable(!hiding);
			animator.start();
		}
	}


	// Load More View
	void setLoadMoreVisible(boolean more){

		if(AppLogger.DEBUG) AppLogger.debug("PollListFragment", "setMoreLoad - more="+more);
		
		if(more) loadState.setVisibility(View.VISIBLE);
		else loadState.setVisibility(View.GONE);		
	}
	
	private MessageStatusListener mqttListener = new PollPushListener(this);

	SyncDataController eventBus = null;

		
	
	/**
	 * True while the full-screen loading view is still attached to a parent, that is, until it is
	 * removed from statusContainer.
	 */
	final boolean isLoadingAttached(){
		return loadingView.getParent() != null;		
	}
	
	/**
	 * Returns true and shows the empty message when polls is empty; otherwise hides any state text
	 * and returns false.
	 */
	final boolean updateEmptyState(){
		boolean empty = false;
		
		if(polls.isEmpty()){
			empty = true;
			
			loadState.showEmpty();
		}
		else{
			loadState.hideState();
		}
		
		return empty;
	}
	
	final boolean isLoadMoreVisible(){
		return loadState.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Also logs an error whenever a running request is found, so callers can use it as a guard
	 * before starting another.
	 */
	final boolean isTaskRunning(){
		final boolean running = AsyncTaskUtils.isTaskRunning(pollTask);
		
		if(running){
			AppLogger.error("PollListFragment", "isHttpTaskRunning - HttpTask is running !!!!");
		}
		
		return running;
	}
		
	private LoadMoreListener loadMoreListener = new PollListLoadMoreListener(this);
	
	private ParallaxItemListener headerListener = new PollItemClickListener(this);
	private View.OnClickListener clickListener = new PollListClickListener(this);

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new PollListRefreshListener(this);

	private ParallaxItemAdapter itemListener = new PollListAdapter(this);

	/**
	 * Pushed polls are added only while the fragment is added, pollType is 0 and the poll has an
	 * id, and each one goes to the top. If the list was at the top and row 0 is fully visible
	 * after the insert, the view scrolls to row 0 so the new poll shows.
	 */
	@Override
	public void onPollAdded(TaskRegistry eventsource, TTTalkContent.Poll poll) {
			
		if(isAdded()){
			if(pollType == 0 && poll != null && TextUtils.isEmpty(poll.pollId) == false){
				
				if(adapter.isScrolledToTop()){
					adapter.addItem(poll, 0);
					
					int position = layoutManager.findFirstCompletelyVisibleItemPosition();
					
					if(position == 0){
						layoutManager.scrollToPosition(0);
					}
				}
				else{
					adapter.addItem(poll, 0);
				}
				
			}			
		}
	}


	@Override
	public void onPollUpdated(TaskRegistry eventsource, final TTTalkContent.Poll poll) {
		
		if(isAdded()){
			
			markPollAnswered(poll);
		}
	}

	/**
	 * Matches by pollId against the list's own objects and applies only while pollType is 0; an
	 * unknown id leaves the list untouched.
	 */
	@Override
	public void onPollRemoved(TaskRegistry eventsource, final TTTalkContent.Poll poll) {

		if(isAdded() && pollType == 0){
			TTTalkContent.Poll oldPoll = findPollById(poll.pollId);
			
			if(oldPoll != null){
				polls.remove(oldPoll);
				
				adapter.notifyDataSetChanged();
			}
		}		
	}



}
