/*
 * Hosts a poll list or a poll detail in a single-pane FragmentStack, chosen by the
 * "tttalk_fragment_id" extra (29 for the list, 27 for the detail). contentStack is created in
 * getLayoutId, and onCreate calls findViews on it right after super.onCreate, so getLayoutId must
 * have run by then. A group id extra marks a group poll list. It picks the exit animation in
 * onBackPressed2, mirroring the entry animation chosen by the start methods. Back presses close
 * the activity when one fragment remains and otherwise pop through the top fragment.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

public class PollActivity extends TTTalkActivity
{
	FragmentStack			contentStack = null;
	
	private boolean		hasGroup = false;
	private String		groupId = null;
	
	private PollListFragmentListener	listListener = null;
	private PollDetailListener	detailListener = null;
	
	public PollActivity()
	{
		listListener = new PollListCallback(this);
		detailListener = new PollDetailCallback(this);
	}
	
	public static void startPollList(Activity parent)
	{
		Intent		intent = new Intent(parent, PollActivity.class);
		
		// CLEAR_TOP brings an existing PollActivity to the top instead of stacking another; this
		// entry slides in from the right.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_id", 29);
		parent.startActivity(intent);
		parent.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_from_right);
	}
	
	public static void startGroupPollList(Activity parent, String groupId)
	{
		Intent		intent = new Intent(parent, PollActivity.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_id", 29);
		intent.putExtra("tttalk_fragment_group_id", groupId);
		parent.startActivity(intent);
		// Group lists slide up from the bottom; hasGroup later picks the matching slide-down exit.
		parent.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}
	
	private void setAdjustResize()
	{
		Window		window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public int getId()
	{
		return 130;
	}

	@Override
	public String getTitleText()
	{
		return groupId;
	}
	
	public boolean isShowingEmptyList()
	{
		// Assumes the stack is not empty. The && short-circuits, so the cast to PollListFragment
		// only happens for a fragment reporting index 29.
		TTTalkFragment		fragment = contentStack.peek();
		return (fragment.getDefaultIndex() == 29 &&
				((PollListFragment)fragment).getPollType() == 0);
	}
	
	@Override
	protected int getLayoutId()
	{
		contentStack = new OnePaneStack(this);
		return contentStack.getPaneId();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentStack.findViews();
		
		Intent				intent = getIntent();
		int					id = intent.getIntExtra("tttalk_fragment_id", -1);
		groupId = intent.getStringExtra("tttalk_fragment_group_id");
		// Decides which exit animation onBackPressed2 plays.
		hasGroup = (groupId != null);
		
		if (id == 27)
		{
			// Without a poll parcelable nothing is pushed, and the stack stays empty.
			TTTalkContent.Poll	poll = intent.getParcelableExtra("tttalk_fragment_poll");
			if (poll != null)
			{
				PollDetailFragment	fragment = PollDetailFragment.newInstance(groupId, poll);
				fragment.setListener(detailListener);
				contentStack.push(fragment, 0, 0);
			}
		}
		else if (id == 29)
		{
			// groupId is null when started through startPollList.
			PollListFragment		fragment = PollListFragment.newGroupInstance(groupId);
			fragment.setListener(listListener);
			contentStack.push(fragment, 0, 0);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed2()
	{
		finish();
		// The exit animation mirrors the entry: slide down for group lists, slide right otherwise.
		if (hasGroup)
		{
			overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
		}
		else
		{
			overridePendingTransition(AnimRes.slide_from_left, AnimRes.slide_to_right);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// With only one fragment left, the whole activity closes through BackPressedTask on the UI
		// thread.
		if (contentStack.isSingle())
		{
			runOnUiThread(new BackPressedTask(this));
		}
		else
		{
			TTTalkFragment		fragment = contentStack.peek();
			// isReady returning false, for example when a profile viewer was just hidden, consumes
			// this back press without popping.
			if (fragment != null && fragment.isReady())
			{
				setAdjustResize();
				
				// Editable fragments not at position 2 are popped through PopBackTask posted to
				// the main thread; all others are popped at once.
				if (fragment.isEditable() &&
					fragment.getPosition() != 2)
				{
					MainHandler.postToMain(new PopBackTask(this));
				}
				else
				{
					contentStack.pop();
				}
			}
		}
	}
}
