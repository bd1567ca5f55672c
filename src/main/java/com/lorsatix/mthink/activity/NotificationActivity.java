/*
 * Routes a tapped notification to the screen it refers to, then closes itself. onCreate reads the
 * intent action and its extras. When the shared ActivityStack already holds activities, it opens
 * the chat, feed, notice or poll screen directly, or, for ALERT, returns to the root activity's
 * tab. When the stack is empty, it starts TTTalkMainActivity with CLEAR_TOP and copies the same
 * action and extras onto it, so that activity can do the routing once it is up. Every path ends at
 * finish(), except the ALERT branch when an activity of type 50 is on the stack, which returns
 * before reaching it.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.TabOrder;
import com.lorsatix.mthink.store.TalkDataSet;

public class NotificationActivity extends Activity
{
	/**
	 * Settings singleton, read only in the ALERT branch to turn the value 2 into a tab index.
	 */
	private TabOrder		settingsManager = TabOrder.getInstance();
	
	/**
	 * Data store singleton, queried for a feed's stored type in the two feed branches.
	 */
	private TalkDataSet	dataStore = TalkDataSet.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent			intent = getIntent();
		String			action = intent.getAction();
		
		NotificationController	notiController = NotificationController.getInstance(this);
		ActivityStack		activityStack = ActivityStack.getInstance();
		if (action.equals("com.lorsatix.mthink.noti.action.CHAT"))
		{
			String		topic = intent.getStringExtra("com.lorsatix.mthink.noti.TOPIC");
			if (activityStack.hasActivities())
			{
				// Nothing opens when the topic extra is missing or empty, or when the controller
				// reports that room is already showing, so a second copy of the same chat is not
				// stacked.
				if (TextUtils.isEmpty(topic) == false && notiController.isChatShowing(topic) == false)
				{
					// Whether an activity of type 20 is on the stack decides between openRoom
					// and openRoomSlide.
					if (activityStack.findActivityByType(20) != null)
					{
						ChattActivity.openRoom(this, topic);
					}
					else
					{
						ChattActivity.openRoomSlide(this, topic);
					}
				}
			}
			else
			{
				// With no activity recorded on the stack, the main activity is started instead,
				// carrying the action and topic so it can open the room itself.
				Intent		main = new Intent(this, TTTalkMainActivity.class);
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				main.setAction(action);
				main.putExtra("com.lorsatix.mthink.noti.TOPIC", topic);
				startActivity(main);
			}
		}
		else if (action.equals("com.lorsatix.mthink.noti.action.FEED"))
		{
			String		id = intent.getStringExtra("com.lorsatix.mthink.noti.FEED_ID");
			
			if (activityStack.hasActivities())
			{
				int			type = dataStore.getFeedType(id);
				if (TextUtils.isEmpty(id) == false)
				{
					// The stored type wins; getFeedType returning -1 means the store has none, so
					// the FEED_TYPE extra is used, defaulting to 0. For example, a store result of
					// -1 and an extra of 3 opens the detail with type 3.
					FeedDetailActivity.startFeedDetail(this, type != -1 ? type : intent.getIntExtra("com.lorsatix.mthink.noti.FEED_TYPE", 0), id);
				}
			}
			else
			{
				Intent		main = new Intent(this, TTTalkMainActivity.class);
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				main.setAction(action);
				main.putExtra("com.lorsatix.mthink.noti.FEED_ID", id);
				startActivity(main);
			}
		}
		else if (action.equals("com.lorsatix.mthink.noti.action.FEED_COMMENT"))
		{
			String		id = intent.getStringExtra("com.lorsatix.mthink.noti.FEED_ID");
			String		commentId = intent.getStringExtra("com.lorsatix.mthink.noti.FEED_COMMENT_ID");
			if (activityStack.hasActivities())
			{
				// Skipped when the detail screen for this feed is already showing, so the comment
				// is not opened on top of it.
				if (notiController.isFeedDetailShowing(id) == false)
				{
					int			type = dataStore.getFeedType(id);
					if (TextUtils.isEmpty(id) == false)
					{
						// Same type fallback as the FEED branch: the stored type unless it is -1,
						// then the FEED_TYPE extra, then 0.
						FeedDetailActivity.startFeedComment(this, type != -1 ? type : intent.getIntExtra("com.lorsatix.mthink.noti.FEED_TYPE", 0), id, commentId);
					}
				}
			}
			else
			{
				Intent		main = new Intent(this, TTTalkMainActivity.class);
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				main.setAction(action);
				main.putExtra("com.lorsatix.mthink.noti.FEED_ID", id);
				main.putExtra("com.lorsatix.mthink.noti.FEED_COMMENT_ID", commentId);
				startActivity(main);
			}
		}
		else if (action.equals("com.lorsatix.mthink.noti.action.ALERT"))
		{
			int			type = intent.getIntExtra("com.lorsatix.mthink.noti.TYPE", -1);
			if (activityStack.hasActivities())
			{
				// Returning here skips the finish() call at the end of onCreate.
				if (activityStack.findActivityByType(50) != null)
				{
					if (AppLogger.DEBUG)
					{
						AppLogger.error("MTHINK", "NotificationActivity.onCreate - FeedCompose is Activity");
					}
					return;
				}
				TTTalkActivity		root = activityStack.getBottomActivity();
				// Only a bottom activity with id 10 is handled, and the cast below assumes that id
				// means a TTTalkMainActivity. Everything above the root is finished first, so the
				// selected tab is what the user sees.
				if (root.getId() == 10)
				{
					activityStack.finishAllExceptRoot();
					int		index = settingsManager.indexOf2(2);
					((TTTalkMainActivity)root).selectTab(index);
				}
			}
			else
			{
				Intent		main = new Intent(this, TTTalkMainActivity.class);
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				main.setAction(action);
				main.putExtra("com.lorsatix.mthink.noti.TYPE", type);
				startActivity(main);
			}
		}
		else if (action.equals("com.lorsatix.mthink.noti.action.NOTICE"))
		{
			String		noticeId = intent.getStringExtra("com.lorsatix.mthink.noti.action.NOTICE_ID");
			if (activityStack.hasActivities())
			{
				NoticeDetailActivity.start(this, noticeId);
			}
			else
			{
				Intent		main = new Intent(this, TTTalkMainActivity.class);
				// When DeviceInfo.isSoundEnabled() returns true, NoticeActivity is started instead
				// of the main activity, with the same flags and extras.
				if (DeviceInfo.isSoundEnabled())
				{
					main = new Intent(this, NoticeActivity.class);
				}
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				main.setAction(action);
				main.putExtra("com.lorsatix.mthink.noti.action.NOTICE_ID", noticeId);
				startActivity(main);
			}
		}
		else if (action.equals("com.lorsatix.mthink.noti.action.POLL"))
		{
			String		pollId = intent.getStringExtra("com.lorsatix.mthink.noti.action.POLL_ID");
			if (activityStack.hasActivities())
			{
				PollDetailActivity.launchWithPollId(this, pollId);
			}
			else
			{
				Intent		main = new Intent(this, TTTalkMainActivity.class);
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				main.setAction(action);
				main.putExtra("com.lorsatix.mthink.noti.action.POLL_ID", pollId);
				startActivity(main);
			}
		}
		// Closes this activity once the target has been started, so it does not stay on the back
		// stack.
		finish();
	}
}
