/*
 * Shows the visible channels as a reorderable list under a title bar, passes close requests and
 * channel taps to a ChannelListCallback, and stores a new order. onCreateView copies the store's
 * visible channels into the channels list. The DragListAdapter, findChannel, the drop listener and
 * saveChannelOrder all work on that same list. The right title button toggles edit mode: entering
 * it turns dragging on, and leaving it turns dragging off and then writes each channel's list
 * position back through the content provider. setListener must be called before any button or row
 * can be clicked, because the handlers call the listener directly.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TTTalkDBProvider;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.draglist.DragListAdapter;
import com.lorsatix.mthink.ui.view.draglist.DragListView;
import com.lorsatix.mthink.ui.view.draglist.DropListener;

import java.util.ArrayList;
import java.util.Iterator;

public class ChannelListFragment extends TTTalkFragment
{
	/**
	 * Receives close and channel-selection events; assigned through setListener.
	 */
	ChannelListCallback listener = null;
	
	LayoutInflater inflater = null;
	
	Activity activity = null;
	
	private View titleLayout = null;
	private View titleBackground = null;
	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;
	
	DragListView dragListView = null;
	DragListAdapter adapter = null;
	
	/**
	 * Store singleton; only its visible channels are copied into channels, once per view creation.
	 */
	private TalkDataSet channelStore = TalkDataSet.getInstance();
	RequestManager imageLoader = null;
	
	/**
	 * Raw list holding TTTalkContent.Channel items, shared by reference with the adapter, so
	 * changes made here appear after notifyDataSetChanged.
	 */
	ArrayList channels = new ArrayList();
	
	/**
	 * True while rows can be dragged; the drop listener ignores drops while this is false.
	 */
	boolean editMode = false;
	
	public static ChannelListFragment newInstance()
	{
		ChannelListFragment fragment = new ChannelListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setListener(ChannelListCallback listener)
	{
		this.listener = listener;
	}
	
	@Override
	public int getDefaultIndex()
	{
		return 12;
	}
	
	/**
	 * Flips the subscribed flag on the matching channel object in place and redraws the rows. When
	 * the fragment is not added it only logs and returns. An empty or unknown id changes nothing.
	 */
	public void setSubscribedState(String channelId, boolean subscribed)
	{
		if(!isAdded())
		{
			AppLogger.error("ChannelListFragment", "setSubsribedState - ChannelListFragment isn't added");
			return;
		}
		
		TTTalkContent.Channel channel = findChannel(channelId);
		if(channel != null)
		{
			channel.subscribed = subscribed;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
		imageLoader = ImageLoader.with(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(Layout2.channel_list_fragment, container, false);
		this.inflater = inflater;
		
		titleLayout = ViewUtils.findView(root, ViewIds.layout_title);
		titleLayout.setVisibility(View.VISIBLE);
		titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
		titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
		rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
		
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		
		setupButton(rightButton, StringResourceIds.action_edit);
		titleText.setText(StringResourceIds.channel_channel);
		
		ColorDrawable dropDivider = new ColorDrawable(activity.getResources().getColor(ColorResources.color_divider));
		
		// Clearing first keeps a recreated view from appending the same channels a second time.
		channels.clear();
		channels.addAll(channelStore.getVisibleChannels());
		
		// The drag handle is found by the channel_drag_handle view id inside each row; dragging
		// stays off until edit mode is entered.
		dragListView = new DragListView(activity, ViewIds.channel_drag_handle);
		dragListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dragListView.setDragEnabled(false);
		dragListView.setOnItemClickListener(itemClickListener);
		dragListView.setVerticalFadingEdgeEnabled(false);
		dragListView.setVerticalScrollBarEnabled(false);
		dragListView.setHorizontalFadingEdgeEnabled(false);
		dragListView.setHorizontalScrollBarEnabled(false);
		dragListView.setSelector(android.R.color.transparent);
		dragListView.setDragEnabled(false);
		// The divider is a one-pixel line in the divider color from resources.
		dragListView.setDivider(dropDivider);
		dragListView.setDividerHeight(1);
		dragListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dragListView.setHeightCollapsed(1);
		dragListView.setDropListener(dropListener);
		
		// The adapter gets the same channels list, not a copy, so reorders in the drop listener
		// show up directly.
		adapter = new DragListAdapter(activity, channels);
		adapter.setOnGetListViewEventListener(adapterListener);
		dragListView.setAdapter(adapter);
		
		// The drag list is built in code and placed inside the list_container view of the inflated
		// layout.
		ViewGroup container2 = (ViewGroup) ViewUtils.findView(root, ViewIds.list_container);
		container2.addView(dragListView);
		
		return root;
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
	}
	
	/* Private Methods */
	
	private void setEditMode(boolean flag)
	{
		// Only switches dragging and relabels the right button between edit and done; saving the
		// order is left to the caller.
		editMode = flag;
		dragListView.setDragEnabled(editMode);
		
		if(!editMode)
		{
			rightButton.setText(StringResourceIds.action_edit);
			adapter.notifyDataSetChanged();
		}
		else
		{
			rightButton.setText(StringResourceIds.action_done);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Linear search by channelId, in list order. A null or empty id returns null at once, no match
	 * returns null, and with duplicate ids the first one wins.
	 */
	private TTTalkContent.Channel findChannel(String channelId)
	{
		if(TextUtils.isEmpty(channelId))
			return null;
		
		Iterator<TTTalkContent.Channel> itr = channels.iterator();
		while(itr.hasNext())
		{
			TTTalkContent.Channel channel = itr.next();
			if(channel.channelId.equals(channelId))
				return channel;
		}
		
		return null;
	}
	
	// Stores the current list position of every channel as its channel_order.
	final void saveChannelOrder()
		throws OperationApplicationException, RemoteException
	{
		// Example: dragging the third of three channels to the top gives it channel_order 0, and
		// the former first and second get 1 and 2. Each update targets that channel's own id URI.
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		
		for(int i = 0; i < channels.size(); i++)
		{
			TTTalkContent.Channel channel =  (TTTalkContent.Channel) channels.get(i);
			
			ContentValues values = new ContentValues();
			values.put("channel_order", i);
			
			ContentProviderOperation operation = ContentProviderOperation.newUpdate(
					TTTalkContent.Channel.buildChannelIdUri(channel.channelId))
					.withValues(values)
					.build();
			
			operations.add(operation);
		}
		
		// All updates go out as one batch under TTTalkDBProvider.authority; with no channels
		// nothing is sent.
		if(!operations.isEmpty())
			activity.getContentResolver().applyBatch(TTTalkDBProvider.authority, operations);
	}
	
	/* Listeners **********************************************************************************/
	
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
				listener.onCloseRequested(ChannelListFragment.this);
				}
				
			else if(viewId == ViewIds.title_right_button) {
				// The first press enters edit mode; the second leaves it and saves. A failed batch
				// is only logged, and the in-memory order stays as dragged.
				if(!editMode)
				{
					setEditMode(true);
				}
				else
				{
					setEditMode(false);
					
					try
					{
						saveChannelOrder();
					}
					catch(OperationApplicationException e)
					{
						AppLogger.error("ChannelListFragment", "saveChannelOrder");
						AppLogger.error("ChannelListFragment", e);
					}
					catch(RemoteException e)
					{
						AppLogger.error("ChannelListFragment", "saveChannelOrder");
						AppLogger.error("ChannelListFragment", e);
					}
				}
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The position indexes channels directly, since no header rows are added to this list.
			TTTalkContent.Channel channel = (TTTalkContent.Channel) channels.get(position);
			if(channel != null)
			{
				if(AppLogger.DEBUG) 
					AppLogger.debug("ChannelListFragment", "onItemClick - channelId=" + channel.channelId);
				
				listener.onChannelSelected(ChannelListFragment.this, channel);
			}
		}
	};
	
	private DropListener dropListener = new DropListener()
	{
		@Override
		public void onDrop(int from, int to)
		{
			// Example: onDrop(4, 1) takes the item at 4 out, which shifts later items up, then
			// inserts it at 1, so the items formerly at 1 to 3 move to 2 to 4.
			if(editMode)
			{
				Object item = channels.get(from);
				
				channels.remove(from);
				channels.add(to, item);
				
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Row views are supplied by ChannelListViewEventListener, which is given this fragment.
	 */
	private ListViewEventListener adapterListener = new ChannelListViewEventListener(this);
}
