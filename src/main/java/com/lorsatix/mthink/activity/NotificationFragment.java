/*
 * Shows a list of NotificationItem entries in a RecyclerView through a ParallaxAdapter and keeps
 * that list in step with push and sync events. The constructor builds helper listener objects that
 * each hold this fragment. onCreate registers with MqttController and SyncDataController, and
 * onDestroy unregisters both. onCreateView hands the shared items list to the adapter and starts a
 * FeedLoadTask to fill it. The sync callbacks change items in place and then notify the adapter,
 * and read counts are reported to the FragmentListener given to setListener.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.OnStateChangedListener;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.expandable.ItemExpandableLayout;
import com.lorsatix.mthink.ui.view.recycler.animator.ExpandAnimator;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxLayoutListener;

import java.util.ArrayList;

public class NotificationFragment extends TTTalkFragment
{
	FragmentListener		listener = null;
	LinearLayoutManager		layoutManager = null;
	RecyclerView			recyclerView = null;
	ParallaxAdapter				adapter = null;
	
	LayoutInflater			inflater = null;
	TTTalkActivity			activity = null;
	
	/**
	 * Set to the current time in onCreate.
	 */
	long					createdTime = 0;
	/**
	 * The same list object is passed to the adapter, so in-place changes appear after a notify
	 * call rather than through a copy.
	 */
	ArrayList<NotificationItem>	items = new ArrayList<NotificationItem>();
	
	TalkDataSet				dataStore = TalkDataSet.getInstance();
	
	private BadgeCounter		prefStore = BadgeCounter.getInstance();

	private MqttController			mqttClient = null;
	
	SyncDataController		broadcaster = null;
	
	RequestManager				imageLoader = null;

	/**
	 * Keyed by user id: onMembersChanged removes entries for updated users, and onDestroy clears
	 * it.
	 */
	BitmapPool				seenTracker = new BitmapPool();

	/**
	 * Reset to false at the end of setAllExpanded.
	 */
	boolean					collapsing = false;

	private boolean			hasTitle = false;
	private String			titleText = null;
	
	private View			titleLayout = null;
	private View			titleBackground = null;
	private TextView		titleTextView = null;
	private Button			leftButton = null;
	private Button			rightButton = null;

	boolean					refreshing = false;
	
	OnStateChangedListener		storeCallback = null;
	
	ResultCallback				dataListener = null;
	
	private MessageStatusListener	mqttListener = null;
	
	Rect					bounds = new Rect();
	
	private ParallaxItemListener	parallaxItemListener = null;
	
	private ParallaxLayoutListener	parallaxLayoutListener = null;
	
	private RecyclerView.OnScrollListener	scrollListener = null;

	private ParallaxItemAdapter		touchListener = null;
	
	HttpMethodRequestTask			viewBinder = null;
	View.OnClickListener	backClickListener = null;

	private TaskRegistry requestSession = null;
	
	public NotificationFragment()
	{
		// All helpers are created here so they exist before onCreate registers mqttListener and
		// before onCreateView hands the rest to the adapter and the title button.
		requestSession = new TaskRegistry();
		
		storeCallback = new NotificationFlagListener(this);
		dataListener = new NotificationSyncCallback(this);
		mqttListener = new NotificationPushListener(this);
		parallaxItemListener = new NotificationItemClickListener(this);
		parallaxLayoutListener = new NotificationItemLongClickListener(this);
		scrollListener = new NotificationScrollListener(this);
		touchListener = new NotificationAdapter(this);
		backClickListener = new NotificationButtonClickListener(this);
	}
	
	public static NotificationFragment newInstance()
	{
		NotificationFragment notificationFragment = new NotificationFragment();
		Bundle				args = new Bundle();
		// Turns the title bar off; no title text is put, so onCreate reads null for it.
		args.putBoolean("tttalk_fragment_title_has", false);
		notificationFragment.setArguments(args);
		return notificationFragment;
	}
	
	public void setListener(FragmentListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public int getDefaultIndex()
	{
		return 5;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle		args = getArguments();
		// Relies on arguments having been set, as newInstance does.
		hasTitle = args.getBoolean("tttalk_fragment_title_has", false);
		titleText = args.getString("tttalk_fragment_title_text", null);
		
		createdTime = System.currentTimeMillis();
		activity = (TTTalkActivity)getActivity();
		mqttClient = MqttController.getInstance(activity);
		// Paired with removeMessageListener in onDestroy, so push messages stop reaching this
		// fragment once it is destroyed.
		mqttClient.addMessageListener(mqttListener);
		
		broadcaster = SyncDataController.getInstance(activity);
		broadcaster.addListener(this);
		imageLoader = ImageLoader.with(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Tells the host activity about this fragment only after the activity's own creation has
		// finished.
		activity.onFragmentAttached(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
					ViewGroup container,
					Bundle savedInstanceState)
	{
		final View		v = inflater.inflate(Layout2.notification_fragment, container, false);
		
		this.inflater = inflater;
		layoutManager = new LinearLayoutManager(activity);
		
		// With a title, the left button gets the back selector and backClickListener. The right
		// button is INVISIBLE, so it still takes its space and keeps the layout balanced. Title
		// text is set only when it is non-empty.
		if (hasTitle)
		{
			titleLayout = ViewUtils.findView(v, ViewIds.layout_title);
			titleLayout.setVisibility(View.VISIBLE);
			titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
			titleTextView = (TextView)ViewUtils.findView(titleLayout, ViewIds.title_title_text);
			leftButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_left_button);
			rightButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_right_button);
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setOnClickListener(backClickListener);
			leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
			if (TextUtils.isEmpty(titleText) == false)
			{
				titleTextView.setText(titleText);
			}
		}
		else
		{
			titleLayout = ViewUtils.findView(v, ViewIds.layout_title);
			titleLayout.setVisibility(View.GONE);
		}
		
		recyclerView = (RecyclerView)ViewUtils.findView(v, ViewIds.list_view);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new ExpandAnimator());
		// Gives inserted rows a 300 ms add animation from ExpandAnimator.
		recyclerView.getItemAnimator().setAddDuration(300);
		if (AppLogger.DEBUG)
		{
			AppLogger.info("NotificationFragment", "onCreateView - create view of NotificationFragment");
		}
		adapter = new ParallaxAdapter(recyclerView, items);
		adapter.setHeaderEnabled(false);
		adapter.setTouchListener(touchListener);
		adapter.setItemListener(parallaxItemListener);
		adapter.setLayoutListener(parallaxLayoutListener);
		adapter.setScrollListener(scrollListener);

		recyclerView.setAdapter(adapter);

		// A fresh load is started each time the view is created, filling the shared items list.
		FeedLoadTask		loadTask = new FeedLoadTask(this);
		loadTask.start();

		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Also tears down the shared ProfileViewer singleton, so a profile opened from this list
		// does not outlive the fragment.
		ProfileViewer.getInstance().destroy();

		seenTracker.clear();
		broadcaster.removeListener(this);
		mqttClient.removeMessageListener(mqttListener);
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public boolean isReady()
	{
		// Acts as a back-press guard: an open profile viewer is hidden and false is returned, so a
		// caller such as PollActivity.onBackPressed pops nothing on that press.
		ProfileViewer		profileViewer = ProfileViewer.getInstance();
		if (profileViewer.isVisible())
		{
			profileViewer.hide();
			return false;
		}
		return true;
	}
	
	/**
	* Expand or collapse all expandable items
	* @param expanded true/false
	*/
	void setAllExpanded(boolean expanded)
	{
		ItemExpandableLayout	expandable;
		NotificationFragmentViewHolder			holder;
		View					view;
		// Only attached children are visited, so rows scrolled off screen keep their state. The
		// expandable part is found by a tag equal to ItemExpandableLayout's class name.
		for (int i = 0; i < recyclerView.getChildCount(); i++)
		{
			view = recyclerView.getChildAt(i);
			holder = (NotificationFragmentViewHolder)recyclerView.getChildViewHolder(view);
			if (holder == null)
			{
				continue;
			}
			expandable = (ItemExpandableLayout)view.findViewWithTag(ItemExpandableLayout.class.getName());
			if (expandable != null && expandable.isExpandable())
			{
				if (expanded)
				{
					expandable.expand();
				}
				else
				{
					expandable.collapse();
				}
			}
		}
		collapsing = false;
	}
	
	/**
	* Check if this item is expandable or not
	* @param item NotificationItem
	* @return true/false
	*/
	boolean isCollapsibleItem(NotificationItem item)
	{
		// True only when both type is 8 and state is 1.
		return (item.type == 8 && item.state == 1);
	}
	
	/**
	* Find view-holder of notification item
	* @param id id of notification item
	* @return Corresponding view-holder
	*/
	NotificationFragmentViewHolder findViewHolder(long id)
	{
		NotificationFragmentViewHolder		holder;
		View				view;
		// Searches attached children only, so an item scrolled out of view gives null even if it
		// is in items.
		for (int i = 0; i < recyclerView.getChildCount(); i++)
		{
			view = recyclerView.getChildAt(i);
			holder = (NotificationFragmentViewHolder)recyclerView.getChildViewHolder(view);
			if (holder == null || holder.notification == null)
			{
				continue;
			}
			if (id == holder.notification.rowId)
			{
				return holder;
			}
		}
		return null;
	}
	
	/**
	* Find notification item by id
	* @param id id of notification item
	* @return corresponding item
	*/
	NotificationItem findItemById(long id)
	{
		// Linear scan that returns the first item with a matching rowId, or null.
		for (NotificationItem item : items)
		{
			if (item.rowId == id)
			{
				return item;
			}
		}
		return null;
	}
	
	/**
	* Find position following the first run of items whose state is 1
	* @return position
	*/
	final int findInsertPosition()
	{
		// Returns -1 for an empty list or one with no state-1 item. Otherwise it returns the index
		// just after the first run of state-1 items. For states [0,1,1,0], the run ends at index 2
		// and 3 is returned. For [1,1], the run reaches the end, pos stays 1, and 2 (the size) is
		// returned.
		int				pos = -1;
		boolean			previousExpandable;
		int				size = items.size();
		
		// A single item gives 1 when its state is 1, else -1, matching what the loop would
		// produce.
		if (size == 1)
		{
			if (items.get(0).state == 1)
			{
				return size;
			}
			else
			{
				return -1;
			}
		}
		for (int i = 0; i < size; i++)
		{
			previousExpandable = false;
			if (items.get(i).state == 1)
			{
				pos = i;
				previousExpandable = true;
			}
			// The first non-state-1 item after a run ends the search. Because i > pos, pos + 1 is
			// always within size here.
			if (pos != -1 && previousExpandable == false)
			{
				if (pos + 1 < size)
				{
					return pos + 1;
				}
				else
				{
					return pos;
				}
			}
		}
		return (pos == -1) ? -1 : pos + 1;
	}

	@Override
	public void onMembersChanged(TaskRegistry key, UserRecord[] users)
	{
		// Callbacks can arrive while the fragment is detached; returning early avoids touching the
		// adapter then.
		if (isAdded() == false)
		{
			return;
		}
		
		for (NotificationItem item : items)
		{
			for (UserRecord user : users)
			{
				// Type 4 and type 14 items keep their own sender image and name.
				if(item.type == 4 || item.type == 14 ){
					continue;
				}
				
				if (user.userId != null && user.userId.equals(item.senderId))
				{
					item.userImage = user.thumbUrl;
					item.userName = user.userName;
				}
			}
		}
		for (UserRecord user : users)
		{
			// Every updated user's id is removed from seenTracker, whether or not any item matched
			// it.
			seenTracker.remove(user.userId);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStringEvent(TaskRegistry key, String notificationKey)
	{
		if (isAdded() == false)
		{
			return;
		}
		
		// thisIndex is the 1-based list position. Only reads within the first getSavedBadgeCount
		// positions count. With a badge count of 2 and matching unread items at positions 1 and 3,
		// both are marked read but readCount is 1.
		int			thisIndex = 0;
		int			maxIndex = prefStore.getSavedBadgeCount();
		int			readCount = 0;
		boolean		changed = false;
		
		for (NotificationItem item : items)
		{
			thisIndex++;
			
			if (item.read == false &&
				notificationKey.equals(item.idKey))
			{
				if (item.type == 1 ||
					item.type == 2 ||
					item.type == 3)
				{
					item.read = true;
					changed = true;
					if (maxIndex >= thisIndex)
					{
						readCount++;
					}
				}
			}
		}
		
		if (changed)
		{
			adapter.notifyDataSetChanged();
		}
		
		// The listener is called even when readCount is 0.
		if (listener != null)
		{
			listener.onItemsRead(this, readCount);
		}
	}
	
	@Override
	public void onNoticeRead(TaskRegistry key, String notificationKey)
	{
		if (isAdded() == false)
		{
			return;
		}
		
		// The break stops at the first unread type 4 item with the key, so at most one item
		// changes and exactly 1 is reported.
		for (NotificationItem item : items)
		{
			if (item.read == false &&
				item.type == 4)
			{
				if (notificationKey.equals(item.idKey))
				{
					item.read = true;
					adapter.notifyDataSetChanged();
					if (listener != null)
					{
						listener.onItemsRead(this, 1);
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onPollRead(TaskRegistry key, String notificationKey)
	{
		if (isAdded() == false)
		{
			return;
		}
		// Same as onNoticeRead but for type 5 items: at most one item is marked and 1 is reported.
		for (NotificationItem item : items)
		{
			if (item.read == false &&
				item.type == 5)
			{
				if (notificationKey.equals(item.idKey))
				{
					item.read = true;
					adapter.notifyDataSetChanged();
					if (listener != null)
					{
						listener.onItemsRead(this, 1);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onNotificationsMarkedRead(TaskRegistry key) {
		// Clears and reloads the whole list. The adapter check covers a call made before
		// onCreateView has built it, and the load task starts either way.
		items.clear();
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		FeedLoadTask load = new FeedLoadTask(this);
		load.start();
	}

	@Override
	public void onSettingChanged(int resultCount) {
		// resultCount is not used; the reload runs with this fragment's own TaskRegistry.
		LoadMoreTask	load = new LoadMoreTask(this, requestSession);
		load.executeReplacing(new Void[0]);
	}
}
