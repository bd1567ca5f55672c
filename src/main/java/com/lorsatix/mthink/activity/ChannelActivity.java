/*
 * Hosts the channel screens in a one-pane fragment stack: with a channel id in the intent it opens
 * that channel's detail, otherwise the channel list. It can also return a chosen channel to the
 * caller. The stack is created in getLayoutId and used in onCreate after super.onCreate, and back
 * presses are routed by the state of the top fragment.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

public class ChannelActivity extends TTTalkActivity {
	
	FragmentStack navigator = null;
	SyncDataController eventBus2 = null;
	
	private String channelId = null;
	
	
	/**
	 * Opens the detail for one channel with a slide-in transition; CLEAR_TOP clears any activities
	 * above an existing instance of this screen.
	 */
	public static void start(Activity activity, String channelId) {
		Intent intent = new Intent(activity, ChannelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_channel_id", channelId);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_from_right);

	}
	
	/**
	 * Passes no channel id, so onCreate shows the list; the result comes back through
	 * finishWithChannel or onBackPressed2.
	 */
	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ChannelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_from_right);
	}
	
	@Override
	public int getId() {
		return 110;
	}
	
	/**
	 * onCreate calls findViews on navigator right after super.onCreate, so navigator has to be
	 * built here rather than in onCreate.
	 */
	@Override
	protected int getLayoutId() {
		navigator = new OnePaneStack(this);
		return navigator.getPaneId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		channelId = intent.getStringExtra("tttalk_fragment_channel_id");
		
		navigator.findViews();
		
		eventBus2 = SyncDataController.getInstance(this);
		
		if (!TextUtils.isEmpty(channelId)) {
			ChannelDetailFragment fragment = ChannelDetailFragment.newInstance(channelId);
			fragment.setListener(new ChannelCallbackAdapter(this));
			navigator.push(fragment, 0, 0);
		} else {
			ChannelListFragment fragment = ChannelListFragment.newInstance();
			fragment.setListener(new ChannelListHandler(this));
			navigator.push(fragment, 0, 0);
		}
	}
	
	@Override
	public void onBackPressed() {
		// With one fragment left, the refresher runs on the UI thread. Otherwise a ready top
		// fragment is popped, unless it is editable and not at position 2, in which case a refresh
		// task is posted instead. A top fragment that is not ready swallows the press.
		if (navigator.isSingle()) {
			runOnUiThread(new ChannelActivityRefresher(this));
		} else {
			TTTalkFragment fragment = navigator.peek();
			if (fragment != null && fragment.isReady()) {
				if (!fragment.isEditable() || fragment.getPosition() == 2) {
					navigator.pop();
				} else {
					MainHandler.postToMain(new ChannelRefreshTask(this));
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the channel as a RESULT_OK extra on the launching intent and finishes with the
	 * reverse slide.
	 */
	void finishWithChannel(TTTalkContent.Channel channel) {
		Intent intent = getIntent();
		intent.putExtra("tttalk_fragment_channel", channel);
		
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(AnimRes.slide_from_left, AnimRes.slide_to_right);
	}
	
	@Override
    public void onBackPressed2() {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(AnimRes.slide_from_left, AnimRes.slide_to_right);
	}
	
}
