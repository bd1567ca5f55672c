/*
 * Displays one channel's photo, name, open or closed state and subscription status, with a
 * subscribe button whose label and enabled state follow the channel's type and flags. onCreate
 * looks the channel up in the shared data store by the id from the arguments, and only for a found
 * channel creates the sync controller and the image request manager. onCreateView then reads that
 * channel to fill every view. Button clicks go to a single click listener and request results go
 * to subscribeListener, both built with this fragment.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.QuickLoginDialog;

public class ChannelDetailFragment extends TTTalkFragment {

	/**
	 * Set through setListener after newInstance; it stays null if the host never sets one.
	 */
	ChannelDetailCallback listener = null;
	
	private LayoutInflater inflater = null;
	Activity activity = null;
	
	private View titleBackground = null;
	private TextView titleText = null;
	private Button titleLeftButton = null;
	private Button titleRightButton = null;
	
	private ImageView photoImage = null;
	private TextView nameText = null;
	private TextView descText = null;
	private TextView stateText = null;
	private TextView subscribeText = null;
	Button subscribeButton = null;
	
	QuickLoginDialog channelAdapter = null;
	CustomDialog subscribeAdapter = null;
	
	private TalkDataSet store = TalkDataSet.getInstance();
	SyncDataController eventBus = null;
	private RequestManager requestManager = null;
	
	HttpMethodRequestTask subscriptionManager = null;
	
	String channelId = null;
	/**
	 * Fetched once in onCreate; onCreateView dereferences it, so the store must hold a channel for
	 * channelId before the view is built.
	 */
	TTTalkContent.Channel channel = null;
	
	private View.OnClickListener clickListener = new ChannelDetailClickListener(this);
	ResultCallback subscribeListener = new ChannelDetailRequestCallback(this);
	
	/**
	 * The channel id is the only argument; the channel data itself is read from the store in
	 * onCreate.
	 */
	public static ChannelDetailFragment newInstance(String channelId) {
		Bundle args = new Bundle();
		args.putString("tttalk_fragment_channel_id", channelId);
		
		ChannelDetailFragment frag = new ChannelDetailFragment();
		frag.setArguments(args);
		return frag;
	}
	
	public void setListener(ChannelDetailCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public int getDefaultIndex() {
		return 11;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
		
		Bundle args = getArguments();
		channelId = args.getString("tttalk_fragment_channel_id");
		
		if (AppLogger.enabled) {
			AppLogger.info("ChannelDetailFragment", "onCreate - mChannelId =" + channelId);
		}
		
		// 목록상세조회 가져오기 
		channel = store.getChannel(channelId);
		
		// Without a channel, both eventBus and requestManager stay null.
		if (channel != null) {
			eventBus = SyncDataController.getInstance(activity);
			requestManager = ImageLoader.with(this);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(Layout2.channel_detail_fragment, container, false);
		this.inflater = inflater;
		
		// Title Layout
		titleBackground = ViewUtils.findView(view, ViewIds.title_background);
		titleText = (TextView)ViewUtils.findView(view, ViewIds.title_title_text);
		titleLeftButton = (Button)ViewUtils.findView(view, ViewIds.title_left_button);
		titleRightButton = (Button)ViewUtils.findView(view, ViewIds.title_right_button);
		
		titleRightButton.setVisibility(View.INVISIBLE);
		
		titleLeftButton.setOnClickListener(clickListener);
		// The title shows a fixed channel label, while the channel's own name goes into nameText.
		titleText.setText(StringResourceIds.channel_channel);
		
		photoImage = (ImageView)ViewUtils.findView(view, ViewIds.channel_photo_image);
		nameText = (TextView)ViewUtils.findView(view, ViewIds.channel_name_text);
		descText = (TextView)ViewUtils.findView(view, ViewIds.channel_desc_text);
		stateText = (TextView)ViewUtils.findView(view, ViewIds.channel_state_text);
		subscribeText = (TextView)ViewUtils.findView(view, ViewIds.subscribe_text);
		subscribeButton = (Button)ViewUtils.findView(view, ViewIds.btn_subscribe);
		
		subscribeButton.setOnClickListener(clickListener);
		
		// The channel's image URL is passed through ServerAPIs.absoluteUrl before loading.
		ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(channel.imageUrl), photoImage);
		
		nameText.setText(channel.channelName);
		
		// The description view is hidden for every channel and is never filled here.
		descText.setVisibility(View.GONE);
		setStateText(channel.channelState);
		
		setSubscribeText(channel.channelState, channel.subscribed);
		
		// State 0 hides the button but keeps its space, since it is INVISIBLE. Open channels get
		// one of four labels: type 30 channels get a disabled, blue status label, and other types
		// get a subscribe or unsubscribe action that matches the current flag.
		if (channel.channelState == 0) {
			subscribeButton.setVisibility(View.INVISIBLE);
		} else {
			if (channel.subscribed) {
				// 기업 채널 
				if (channel.channelType == 30) {
					subscribeButton.setText(StringResourceIds.channel_subscribed);
					subscribeButton.setTextColor(getResources().getColor(ColorResources.color_blue_text));
					subscribeButton.setEnabled(false);
					
				} else {
					subscribeButton.setText(StringResourceIds.action_unsubscribe);
				}
			} else {
				// 기업 채널 
				if (channel.channelType == 30) {
					subscribeButton.setText(StringResourceIds.channel_unsubscribed);
					subscribeButton.setTextColor(getResources().getColor(ColorResources.color_blue_text));
					subscribeButton.setEnabled(false);
					
				} else {
					subscribeButton.setText(StringResourceIds.action_subscribe);
					
				}
			}
	
			subscribeButton.setVisibility(View.VISIBLE);
		}

		return view;
	}
	
	/**
	 * State 0 reads as closed; any other value, negatives included, reads as opened.
	 */
	private void setStateText(int state) {
		if (state == 0) {
			stateText.setText(StringResourceIds.channel_state_closed);
		} else {
			stateText.setText(StringResourceIds.channel_state_opened);
		}
	}

	/**
	 * A state-0 channel shows unsubscribed even when subscribed is true; otherwise the label
	 * follows the flag.
	 */
	void setSubscribeText(int state, boolean subscribed) {
		if (state == 0) {
			subscribeText.setText(StringResourceIds.channel_unsubscribed);
		} else {
			if (subscribed) {
				subscribeText.setText(StringResourceIds.channel_subscribed);
			} else {
				subscribeText.setText(StringResourceIds.channel_unsubscribed);
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
