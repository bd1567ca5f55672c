/*
 * Shows one poll in a single fragment stack. getLayoutId creates the OnePaneStack and returns its
 * pane id, and onCreate then uses that fragmentHost to find its views and push a
 * PollDetailFragment built from the group id and Poll extras. Back presses close the activity when
 * one fragment remains, and otherwise go to the top fragment.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

public class PollDetailActivity extends TTTalkActivity {


	
	@Override
	public int getId() {
		return 131;
	}


	@Override
	public String getTitleText() {
		return groupId;
	}

	FragmentStack fragmentHost = null;
	
	private String groupId = null;
	private Poll poll = null;

	//------------------------------------------------------------------------------------
	/**
	 * pollId로 시작하는 함수.
	 * @param activity
	 * @param pollId
	 */
	public static void launchWithPollId(Activity activity, String pollId) {
		// The Poll carries only pollId, and no group id extra is added, so onCreate reads groupId
		// as null.
		Poll poll = new Poll();
		poll.pollId = pollId;
		
		Intent intent = new Intent(activity, PollDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_poll", poll);
		activity.startActivity(intent);
		
		// 화면 이동이 시작되는 부분
		activity.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}

	//------------------------------------------------------------------------------------
	/**
	 * 투표 상세 보기 시작 함수.
	 * @param activity
	 * @param groupId
	 * @param poll
	 */
	public static void launch(Activity activity, String groupId, Poll poll) {
		Intent intent = new Intent(activity, PollDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_group_id", groupId);
		intent.putExtra("tttalk_fragment_poll", poll);
		activity.startActivity(intent);
		
		// 화면 이동이 시작되는 부분
		activity.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
	

	@Override
	protected int getLayoutId() {
		
		// fragmentHost is created here, and onCreate uses it without a null check, so getLayoutId
		// must already have run by then.
		fragmentHost = new OnePaneStack(this);
		return fragmentHost.getPaneId();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentHost.findViews();
		
		Intent intent = getIntent();
		groupId = intent.getStringExtra("tttalk_fragment_group_id");
		poll = intent.getParcelableExtra("tttalk_fragment_poll");
		
		PollDetailFragment fragment = PollDetailFragment.newInstance(groupId, poll);
		fragment.setListener(new PollDetailNavigationListener(this));		
        fragmentHost.push(fragment, 0, 0);
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed2() {		
		
		finish();
		// The zoom-in and slide-to-right exit reverses the slide-to-left and zoom-out used by both
		// launch methods.
		overridePendingTransition(AnimRes.slide_zoom_in, AnimRes.slide_to_right);
	}

	
	@Override
	public void onBackPressed() {
		
		// With one fragment left, back always closes the activity.
		if (fragmentHost.isSingle()) {
			TTTalkFragment fragment = fragmentHost.peek();
			if (fragment != null) {
				fragment.isEditable();
			}
			
			onBackPressed2();
		}
		
		// 복수개의 스택인 경우, 
		else {
			TTTalkFragment fragment = fragmentHost.peek();
			if (fragment != null) {			
				// With several fragments, an unready top fragment ignores the back press; an
				// editable one whose position is not 2 gets a refresh runnable posted instead, and
				// any other is popped.
				if (fragment.isReady() == false) return;
				
				if (fragment.isEditable() && fragment.getPosition()!=2) {
					MainHandler.postToMain(new PollDetailRefreshRunnable(PollDetailActivity.this));
				}			
				else {
					fragmentHost.pop();
				}
			}
		}
	}
}
