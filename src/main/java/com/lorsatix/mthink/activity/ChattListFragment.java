/*
 * Shows the user's chat rooms in a searchable list with pull-to-refresh, an optional title bar,
 * and a floating new-chat button that slides away while scrolling. onCreate reads the arguments,
 * resolves the optional group and registers with SyncDataController and MqttController. onDestroy
 * removes both registrations, cancels pending thumbnail merges and clears the bitmap cache. The
 * view is built in onCreateView, and the first load is posted 300 ms after onViewCreated through
 * LoadRunnable. The sync callbacks edit the shared rooms list in place and redraw through the
 * adapter. syncChattRooms turns a server response into inserts, updates and deletes, marked in
 * each room's index field as 0, 1 and 2.
 */
package com.lorsatix.mthink.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ChatRoomListResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.mqtt.MqttEventListener;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ChattListFragment extends TTTalkFragment
{
	private String groupId;

    /**
     * Set to the creation time in onCreate.
     */
    long	lastSyncTime = 0L;
    
    RoomListCallback	 listener = null;
    
    /**
     * Read from the arguments in onCreate; newInstance stores false.
     */
    private boolean hasTitle = false;
    private String titleText = null;
    private Group  group = null;
    
    LayoutInflater inflater = null;
    
    TTTalkActivity 			 activity   = null;
    
    private LinearLayoutManager layoutManager = null;
    
    SnackBar			snackBar   = null;
    LoadState			loadState  = null;
    
    private View titleLayout = null;
    private View titleBackground = null;
    private TextView titleTextView = null;
    private Button leftButton = null;
    private Button rightButton = null;
    Button 	  newChatButton = null;
    
    SwipeRefreshLayout 	refreshLayout = null;
    
    EditText	searchEdit = null;
    
    UiListView	listView   = null;
    ItemAdapter adapter  = null;
    
    /**
     * Filterable room list shared with the adapter; the search text narrows it through
     * applyFilter.
     */
    RoomFilterList	rooms = new RoomFilterList(this);
    
    TalkDataSet 	 channelStore = TalkDataSet.getInstance();
    
    private SyncDataController 	chatNotifier = null;
    private MqttController 		mqttClient = null;
    
    BadgeCounter			accountStore = BadgeCounter.getInstance();
    
    RequestManager 	imageLoader = null;
    public String 	userId = DeviceInfo.getUserId();
    /**
     * Defaults that onCreateView replaces with the chat photo dimension resources.
     */
    int   photoWidth  = AppConfig.imageWidthSmall;
    int   photoHeight = AppConfig.imageWidthSmall;
    /**
     * Merged room thumbnails keyed by room topic; cleared in onDestroy.
     */
    BitmapPool		  bitmapCache   = new BitmapPool();
    
    /**
     * Turned on when the search field is pressed, and off when isEditable or the search button
     * closes the keyboard.
     */
    boolean   searchMode    = false;
    
    /* Public Methods */
    
    public static ChattListFragment newInstance()
    {
    	// Only the no-title flag is stored, so onCreate reads null for the title text and the
    	// group id.
    	Bundle args = new Bundle();
    	args.putBoolean("tttalk_fragment_title_has", false);
    	ChattListFragment fragment = new ChattListFragment();
    	fragment.setArguments(args);
    	return fragment;
    }
    
	public void setListener(RoomListCallback listener)
	{
		this.listener = listener;
	}
	
	@Override
	public int getDefaultIndex()
	{
		return 4;
	}
	
	@Override
	public boolean isEditable()
	{
		// Only when the fragment is added and search mode is on does this close the keyboard,
		// leave search mode and return true. In every other case it returns false without side
		// effects.
		boolean editable = false;

		if(isAdded()) {
			if(searchMode) {
				InputUtil.hideKeyboard(activity, searchEdit);
				searchMode = false;
				editable = true;
			}
		}

		return editable;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		hasTitle  = args.getBoolean("tttalk_fragment_title_has", false);
		titleText = args.getString("tttalk_fragment_title_text", null);
		groupId   = args.getString("tttalk_fragment_group_id");
		// The group is looked up only when an id was passed; otherwise group stays null and the
		// title falls back to titleText.
		if(groupId != null)
			group = channelStore.getGroup(groupId);
		
		activity = (TTTalkActivity) getActivity();
		imageLoader = ImageLoader.with(this);
		
		// Both registrations are undone in onDestroy.
		chatNotifier = SyncDataController.getInstance(activity);
		chatNotifier.addListener(this);
		
		mqttClient = MqttController.getInstance(activity);
		mqttClient.addConnectionListener(mqttListener);
		
	    lastSyncTime = System.currentTimeMillis();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		activity.onFragmentAttached(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(Layout2.chatt_list_fragment, container, false);
		this.inflater = inflater;
		
		layoutManager = new LinearLayoutManager(activity);
		
		Resources res = getResources();
		if(AppLogger.DEBUG)
			AppLogger.info("ChattListFragment", "onCreateView - create view of ChattListFragment");
		
		// getDimension returns pixels as a float; the cast truncates.
		photoWidth  = (int) res.getDimension(DimenResources.item_list_chat_photo_width);
		photoHeight = (int) res.getDimension(DimenResources.item_list_chat_photo_height);
		
		snackBar  = (SnackBar) ViewUtils.findView(root, ViewIds.error_snack_bar);
		
		refreshLayout = (SwipeRefreshLayout) ViewUtils.findView(root, ViewIds.refresh_layout);
		refreshLayout.setOnRefreshListener(refreshListener);
		
		if(hasTitle)
		{
			titleLayout = ViewUtils.findView(root, ViewIds.layout_title);
			titleLayout.setVisibility(View.VISIBLE);
			titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
			titleTextView = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
            leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
            rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
			
			// INVISIBLE keeps the button's space in the title layout, unlike GONE.
			rightButton.setVisibility(View.INVISIBLE);
            leftButton.setOnClickListener(clickListener);
            leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
			
			if(group != null)
			{
				// With a group, its palette color tints both the title background and the refresh
				// spinner, and the group name replaces any title text.
				int colorResId = AppConfig.getPaletteColor(group.groupColor);
				
				titleBackground.setBackgroundColor(colorResId);
				titleTextView.setText(group.groupName);
				
				// The spinner starts one title-bar height above the top and comes to rest the same
				// distance below it, so it appears under the title bar.
				int offset = (int) res.getDimension(DimenResources.title_bar_height);
				refreshLayout.setColorSchemeColors(colorResId);
				refreshLayout.setProgressViewOffset(false, -offset, offset);
			}
			else
			{
				if(!TextUtils.isEmpty(titleText))
				{
					titleTextView.setText(titleText);
				}
				
				int offset = (int) res.getDimension(DimenResources.title_bar_height);
				refreshLayout.setColorSchemeColors(res.getColor(ColorResources.title_bar_background_color));
				refreshLayout.setProgressViewOffset(false, -offset, offset);
			}
		}
		else
		{
			titleLayout = ViewUtils.findView(root, ViewIds.layout_title);
			titleLayout.setVisibility(View.GONE);
			
			refreshLayout.setColorSchemeColors(res.getColor(ColorResources.title_bar_background_color));
		}
		
		newChatButton = (Button) ViewUtils.findView(root, ViewIds.new_chat_button);
		newChatButton.setOnClickListener(clickListener);
		
		// The footer shows progress until the first load; setLoadStateVisible or the first added
		// room later changes or removes it.
		loadState = (LoadState) inflater.inflate(Layout2.load_state, null);
		
		View header = inflater.inflate(Layout2.header_search, null);
		
		searchEdit = (EditText) ViewUtils.findView(header, ViewIds.edit_text_search);
		searchEdit.setHint(StringResourceIds.chatt_room_input_search_hint);
		searchEdit.addTextChangedListener(searchWatcher);
		// Returning false lets the EditText still take focus and open the keyboard; the listener
		// only records that search mode began.
		searchEdit.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						searchMode = true;
						break;
				}

				return false;
			}
		});
		
		Button searchButton = (Button) ViewUtils.findView(header, ViewIds.btn_delete_memeber);
		searchButton.setOnClickListener(clickListener);
		
		listView = (UiListView) ViewUtils.findView(root, ViewIds.list_view);
		listView.setOnGetListViewEventListener(adapterListener);
		// The header takes position 0, so rooms start at list position 1; clickListener relies on
		// this when it scrolls to position 1.
		listView.addHeaderView(header);
		listView.addFooterView(loadState);
		listView.setOnScrollListener(scrollListener);
		// Clicking a row opens its room.
		listView.setOnItemClickListener(new TopicClickListener(this));
		
		adapter = listView.createListAdapter(activity, rooms);
		listView.setAdapter(adapter);

		loadState.showProgress();
		
		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The first load is deferred 300 ms after the view exists.
		listView.postDelayed(new LoadRunnable(this), 300L);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		chatNotifier.removeListener(this);
		mqttClient.removeConnectionListener(mqttListener);
		
		// Merged thumbnails cached by topic are dropped together with the fragment, and the
		// merges still loading end with it: its image requests are cleared, never to complete.
		cancelPending();
		bitmapCache.clear();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if(AppLogger.DEBUG)
			AppLogger.debug("ChattListFragment", "onResume - Fragment Chatt");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if(AppLogger.DEBUG)
			AppLogger.debug("ChattListFragment", "onPause - Fragment Chatt");
	}
	
	/**
	 * Returns false while a filter is active. If search mode was on, the keyboard closes and
	 * ClearSearchRunnable runs after 200 ms. Otherwise the search text is cleared, which resets
	 * the filter through searchWatcher.
	 */
	@Override
	public boolean isReady()
	{
		if(rooms.isFiltering())
		{
			if(isEditable())
			{
				listView.postDelayed(new ClearSearchRunnable(this), 200L);
			}
			else
			{
				searchEdit.setText("");
			}
			return false;
		}
		
		return true;
	}
	
	/* Private Methods */
	
	void setLoadStateVisible(boolean visible)
	{
		// Acts only while the footer is attached. true swaps progress for the empty message; false
		// removes the footer, and nothing here adds it back.
		if(listView.getFooterViewsCount() > 0)
		{
			if(visible)
			{
				loadState.showEmpty();
			}
			else
			{
				listView.removeFooterView(loadState);
			}
		}
	}

	ChattRoom findRoom(String topic)
	{
		// Linear search of rooms by topic; a null topic always yields null.
		ChattRoom room = null;
		
		for(ChattRoom r : (ArrayList<ChattRoom>) rooms)
		{
			if(topic != null && topic.equals(r.topic))
			{
				room = r;
				break;
			}
		}
		
		return room;
	}
	
	RoomViewHolder findRoomView(String topic)
	{
		// Checks only the rows currently attached to the list, so a room scrolled out of view
		// returns null; topic must not be null.
		for(int i = 0; i < listView.getChildCount(); i++)
		{
			RoomViewHolder holder = (RoomViewHolder) listView.getChildAt(i).getTag();
			if(holder != null && holder.room != null && topic.equals(holder.room.topic))
				return holder;
		}
		
		return null;
	}
	
	/**
	 * Cancels the thumbnail merges still running for this list. Rows without a cached thumbnail
	 * start a new merge when they are bound again.
	 */
	void cancelPending()
	{
		taskRegistry.cancelAll();
	}
	
	ArrayList syncChattRooms(ChatRoomListResponse response)
	{
		// Rooms are only marked here, not written. The only direct effects are deleting stored
		// duplicates and removing MQTT topics.
		ArrayList changes = new ArrayList();
		HashMap<String, ChattRoom> existMap = new HashMap();
		HashSet<String> deleteSet = null;
		
		ArrayList<ChattRoom> existRooms = channelStore.getChatRooms();
		// Rooms with an empty topic are left out of the map, so they are never updated or deleted
		// by this sync.
		for(ChattRoom existRoom : existRooms)
		{
			if(TextUtils.isEmpty(existRoom.topic))
				continue;
			
			// With duplicate topics, the later room stays in the map; the earlier one is deleted
			// from storage if it was saved under a different row id.
			ChattRoom oldRoom = existMap.put(existRoom.topic, existRoom);
			if(oldRoom != null)
			{
				if(oldRoom.isSaved() && (oldRoom.rowId != existRoom.rowId))
				{
					oldRoom.delete2(activity);
					AppLogger.error("ChattListFragment", "doSyncChattRooms - Duplicate ChattRoom, try to delete exist mTopic=" + oldRoom.topic);
				}
			}
		}
		
		// Example: local topics {A, B} and server ids {B, C} leave deleteSet = {A}.
		deleteSet = new HashSet<String>(existMap.keySet());
		
		// 어떠한 이유로든 존재하는 대화방 Topic을 삭제한다.
		deleteSet.removeAll(response.getRoomIds());
		
		// 내려받은 정보로 신규 & 변경 & 삭제 정보를 결정한다.
		ArrayList<ChattRoom> newRooms = response.getChatRooms();
		for(ChattRoom downRoom : newRooms)
		{
			// Continuing the example, C is unknown and becomes an insert, and B becomes an update
			// only if its date, type or member string differs; changes is then [C(0), B(1), A(2)].
			ChattRoom savedRoom = existMap.get(downRoom.topic);
			if(savedRoom == null)
			{
				if(AppLogger.DEBUG)
					AppLogger.debug("ChattListFragment", "doSyncChattRooms [INSERT] - mTopic=" + downRoom.topic);
				
				// 방이 새로 생겼다.
				downRoom.index = 0;
				changes.add(downRoom);
			}
			else
			{
				if((savedRoom.updateDate == downRoom.updateDate)		// 수정된 시간이 같고
				 &&(savedRoom.type == downRoom.type)					// 그룹 타입이 같고	
				 &&(savedRoom.getMembersString().equals(downRoom.getMembersString())))	// 대화멤버도 같으면
					continue;
				
				// 방이 바뀌었다.
				if(AppLogger.DEBUG)
					AppLogger.debug("ChattListFragment", "doSyncChattRooms [UPDATE] - mTopic=" + downRoom.topic);
				
				// The update keeps the stored row id, so it targets the existing record.
				downRoom.rowId = savedRoom.rowId;
				downRoom.index = 1;
				changes.add(downRoom);
			}
		}
		
		if(!deleteSet.isEmpty())
		{
			// 규칙에 따라 필요한 경우의 방 정보를 삭제한다.
			for(String topic : deleteSet.toArray(new String[0]))
			{
				// Deletes are appended after all inserts and updates, in hash-set order.
				ChattRoom deleteRoom = existMap.get(topic);
				if(deleteRoom != null)
				{
					if(AppLogger.DEBUG)
						AppLogger.debug("ChattListFragment", "doSyncChattRooms [DELETE] - mTopic=" + topic);
					
					deleteRoom.index = 2;
					changes.add(deleteRoom);
				}
				
				// The MQTT topic is removed even when no stored room matched.
				mqttClient.removeRemoteRoomTopic(topic);
			}
		}
		
		return changes;
	}
	
	/**
	 * One interpolator shared by every button animation.
	 */
	private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	
	private boolean fabHidden = false;

	void setFabHidden(boolean hideFab)
	{
		// The early return keeps repeated scroll callbacks from restarting the animation on every
		// frame.
		if(fabHidden == hideFab)
			return;
		
		fabHidden = hideFab;
		
		float yScope = getResources().getDimension(DimenResources.floating_button_animation_scope);
		// Hiding slides the button down by the animation-scope dimension over 300 ms; showing
		// returns it to 0. It also stops taking clicks while hidden.
		float targetY = fabHidden ? yScope : 0.0f;
		
		PropertyAnimator animator = PropertyAnimator.ofFloat(newChatButton, "translationY", targetY).setDuration(300L);
		animator.setInterpolator(interpolator);
		
		newChatButton.setClickable(!hideFab);
		animator.start();
	}
	
	/* UI *****************************************************************************************/
	
	public void loadRoomImage(ChattRoom room, ImageView roomImage)
	{
		// A cached bitmap is shown at once. On a miss the view is not changed here; a merge task
		// is started from the first 2, 3 or 4 member thumbnails. Rooms with fewer than 2 members
		// get nothing.
		Bitmap cachedBitmap = bitmapCache.get(room.topic);
		if(cachedBitmap != null)
		{
			roomImage.setImageBitmap(cachedBitmap);
		}
		else
		{
			if(room.getMemberCount() == 2)
			{
				ArrayList<UserRecord> users = room.getMembers();
				
				new ThumbnailMergeTask(this, this.taskRegistry, 
						room.topic, 
						users.get(0).thumbUrl, 
						users.get(1).thumbUrl).executeSerially();
			}
			else if(room.getMemberCount() == 3)
			{
				ArrayList<UserRecord> users = room.getMembers();
				
				new ThumbnailMergeTask(this, this.taskRegistry, 
						room.topic, 
						users.get(0).thumbUrl, 
						users.get(1).thumbUrl, 
						users.get(2).thumbUrl).executeSerially();
			}
			else if(room.getMemberCount() >= 4)
			{
				ArrayList<UserRecord> users = room.getMembers();
				
				new ThumbnailMergeTask(this, this.taskRegistry, 
						room.topic, 
						users.get(0).thumbUrl, 
						users.get(1).thumbUrl,  
						users.get(2).thumbUrl, 
						users.get(3).thumbUrl).executeSerially();
			}
		}
	}
	
	/* Notification *******************************************************************************/
	
	@Override
	public void onFolderAdded(TaskRegistry registry, ChattRoom room)
	{
		// Ignored when the fragment is not added or the topic is already listed. The load footer
		// is dropped because the list is no longer empty.
		if(isAdded() && findRoom(room.topic) == null)
		{
			if(listView.getFooterViewsCount() > 0)
				listView.removeFooterView(loadState);
			
			rooms.add(0, room);
			adapter.notifyDataSetChanged();
			
			// The new room is inserted at index 0; the list is kept at the top only if the user
			// was already there.
			if(listView.getFirstVisiblePosition() == 0)
				listView.setSelection(0);
		}
	}
	
	@Override
	public void onFolderRemoved(TaskRegistry registry, ChattRoom room)
	{
		if(isAdded())
		{
			// The listed instance is found by topic and removed; an unknown topic changes nothing.
			ChattRoom savedRoom = findRoom(room.topic);
			if(savedRoom != null)
			{
				rooms.remove(savedRoom);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onFolderUpdated(TaskRegistry registry, ChattRoom room)
	{
		if(isAdded())
		{
			// Only type and members are copied into the listed instance; all other fields keep
			// their old values.
			ChattRoom savedRoom = findRoom(room.topic);
			if(savedRoom != null)
			{
				savedRoom.type = room.type;
				if(savedRoom.type == 10)
					savedRoom.setMembers(room.getMembers());
				else
					savedRoom.setMembers(room.getMembers());
				
				if(AppLogger.DEBUG)
					AppLogger.info("ChattListFragment", "onChattRoomUpdated - change room=" + room.toString());
				
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onMembersChanged(TaskRegistry registry, UserRecord[] users)
	{
		if(!isAdded())
			return;
		
		// Refreshes the partner's thumbnail and name in one-member rooms of type 20, 40 and 51.
		for(ChattRoom room : (ArrayList<ChattRoom>) rooms)
		{
			if(((room.type != 20) && (room.type != 40) && (room.type != 51)) || (room.getMemberCount() != 1))
				continue;
			
			ArrayList<UserRecord> members = room.getMembers();
			// Members are updated in place; the list is redrawn once at the end, even if nothing
			// matched.
			UserRecord member = members.get(0);
			for(UserRecord user : users)
			{
				if(user.userId != null && user.userId.equals(member.userId))
				{
					member.thumbUrl = user.thumbUrl;
					member.userName = user.userName;
				}
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/* Listeners **********************************************************************************/
	
	private TextWatcher searchWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Every text change refilters and redraws; empty text clears the filter.
			if(s != null)
			{
				rooms.applyFilter(s.toString());
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void afterTextChanged(Editable text)
		{
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			Animation buttonAnimation = ViewUtils.animationForClick(activity, view);
			view.startAnimation(buttonAnimation);

			int viewId = view.getId();
			{
			if(viewId == ViewIds.title_left_button) {
					// The listener must be set before either button is pressed.
					listener.onRoomSelected(ChattListFragment.this);
					}
					
			else if(viewId == ViewIds.new_chat_button) {
					listener.onRoomLongPressed(ChattListFragment.this);
					}
					
			else if(viewId == ViewIds.btn_delete_memeber) {
					// A query that is only whitespace is cleared, which resets the filter through
					// searchWatcher.
					String query = searchEdit.getText().toString().trim();
					if(TextUtils.isEmpty(query))
						searchEdit.setText("");
					
					if(rooms.isFiltering())
					{
						if(AppLogger.DEBUG)
							AppLogger.info("ChattListFragment", "setFilterText Completed");
						
						InputUtil.hideKeyboard(activity, searchEdit);
						searchMode = false;
						
						// Position 1 is the first room row, so the search header scrolls just out
						// of view.
						listView.setSelectionFromTop(1, 0);
					}
					}
			}
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			
			if(AppLogger.DEBUG)
				AppLogger.debug("ChattListFragment", "onScroll - firstIndex: "
						+ firstVisibleItem + " visibleItemCount: " +
						visibleItemCount + " totalItemCount: "
						+ totalItemCount);
			
			// firstVisibleItem counts the search header, so the button hides as soon as the header
			// leaves the top.
			setFabHidden(firstVisibleItem > 0);
		}
	};
	
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new ChattRefreshListener(this);
	
	ResultCallback statusListener = new ChattListCallback(this);
	
	private MqttEventListener mqttListener = new ChattListMessageListener(this);
	
	/**
	 * Each ThumbnailMergeTask is handed this registry, and cancelPending cancels every task
	 * registered in it.
	 */
	private TaskRegistry taskRegistry = new TaskRegistry();
	
	/**
	 * Builds the room row views and is given this fragment.
	 */
	private ListViewEventListener adapterListener = new RoomListItemViewFactory(this);
	
	private ParallaxItemAdapter parallaxListener = new RoomRecyclerAdapter(this);
}
