/*
 * Turns chat, feed, comment, broadcast, notice and poll events into system notifications and
 * drives the launcher badge. Each put method checks global and per-group alarm settings and gets
 * the sender avatar from a bitmap cache or a blocking HTTP fetch. It then stores a
 * NotificationTask in pendingNotifications under a fixed slot (0 chat, 1 feed and comment, 2
 * broadcast, 3 notice, 4 poll), so a newer event replaces an older one in its slot.
 * NotificationRunner posts the stored tasks one second after the last put. The cancel methods
 * clear a shown notification only when the task in the matching slot refers to the given item.
 */
package com.lorsatix.mthink.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.activity.FeedDetailActivity;
import com.lorsatix.mthink.activity.GroupActivity;
import com.lorsatix.mthink.activity.PollActivity;
import com.lorsatix.mthink.activity.RingToneItem;
import com.lorsatix.mthink.activity.TTTalkActivity;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.GroupAlarm;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationController {
	/**
	 * Application context, taken in the constructor so the singleton never holds an Activity.
	 */
	Context appContext = null;
	private static NotificationController instance;
	/**
	 * Bound to the main looper, so runnables posted through it run on the UI thread whichever
	 * thread called the put method.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by the avatar URL as given, not by the absolute URL. Only successfully downloaded
	 * avatars are put here.
	 */
	private BitmapPool imageCache = new BitmapPool();
	private TalkDataSet dataStore = TalkDataSet.getInstance();
	
	/**
	 * One entry per slot id. scheduleNotification overwrites an entry, and the cancel methods read
	 * a slot to learn what the visible notification refers to.
	 */
	ConcurrentHashMap<Integer, NotificationTask> pendingNotifications = new ConcurrentHashMap<Integer, NotificationTask>();
	/**
	 * The same runnable instance is reused so that removeCallbacks can withdraw the previous
	 * delayed run. A new instance each time would let every put fire its own run.
	 */
	private Runnable notifyRunnable = new NotificationRunner(this);
	/**
	 * Shared in the same way, so scheduleBadgeUpdate, clearBadge and sendBadgeCount can cancel a
	 * pending badge broadcast.
	 */
	private Runnable badgeRunnable = new BadgeCountBroadcaster(this);
	private NotificationController(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Check whether MainActivity is visible or not
	 */
	public boolean isActivityVisible() {
		// True only when the top activity is in the foreground and reports id 10. Elsewhere in
		// this class, that same id is cast to TTTalkMainActivity.
		ActivityStack stack = ActivityStack.getInstance();
		if (stack.hasActivities()) {
			TTTalkActivity t = stack.getTopActivity();
			if (t != null && t.isForeground() && t.getId() == 10) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check whether Chat is visible or not
	 */
	public boolean isChatShowing(String topic) {
		if (!TextUtils.isEmpty(topic)) {
			// Requires a non-empty topic and a foreground top activity with id 20, cast to
			// ChattActivity, that is also resumed and on the same topic. A chat screen open on
			// another topic gives false.
			TTTalkActivity t = ActivityStack.getInstance().getTopActivity();
			if (t != null && t.isForeground() && 
					t.getId() == 20) { // chat screen
				ChattActivity c = (ChattActivity) t;
				return (c.isActivityResumed() && topic.equals(c.getTopic()));
			}
		}
		return false;
	}
	
	/**
	 * Check whether GroupActivity is visible or not
	 */
	public boolean isGroupFeedShowing(Feed feed) {
		// For id 30 the feed counts as showing when one of its recipients is the group on screen.
		// For id 10 it counts when the main screen is at its feed root. An empty group id or any
		// other screen gives false.
		TTTalkActivity t = ActivityStack.getInstance().getTopActivity();
		if (t != null && t.isForeground()) {
			if (t.getId() == 30) { // group screen
				String groupId = ((GroupActivity) t).getCurrentGroupId();
				if (!TextUtils.isEmpty(groupId)) {
					return feed.hasRecipient(groupId);
				}
			}
			else if (t.getId() == 10) { // main screen
				return ((TTTalkMainActivity) t).isFeedAtRoot();
			}
		}
		return false;
	}
	
	/**
	 * Check whether FeedDetailActivity is visible or not
	 */
	public boolean isCommentShowing(FeedComment comment) {
		// Unlike isCommentDetailShowing, this rejects a comment without a feedId before looking at
		// the top activity.
		if (comment != null && comment.feedId != null) {
			TTTalkActivity t = ActivityStack.getInstance().getTopActivity();
			if (t != null && t.isForeground() && 
					t.getId() == 40) { // feed detail screen
				return ((FeedDetailActivity) t).isFeedShowing(comment.feedId);
			}
		}	
		return false;
	}

	public boolean isCommentDetailShowing(FeedComment comment) {
		// A null comment gives false. Otherwise the comment's feedId is passed on, even when that
		// feedId is null.
		return comment == null ? false : isFeedDetailShowing(comment.feedId);
	}
	
	/**
	 * Check whether FeedDetailActivity is showing Feed or not
	 */
	public boolean isFeedDetailShowing(String feedId) {
		TTTalkActivity t = ActivityStack.getInstance().getTopActivity();
		if (t != null && t.isForeground() && 
				t.getId() == 40) {
			return ((FeedDetailActivity) t).isFeedShowing(feedId);
		}
		return false;
	}
	
	/**
	 * Check whether Main Feed List is showing or not
	 */
	public boolean isMainFeedShowing() {
		TTTalkActivity t = ActivityStack.getInstance().getTopActivity();
		// Id 11 returns false explicitly, the same result as falling through.
		if (t != null && t.isForeground()) {
			if (t.getId() == 10) {
				return ((TTTalkMainActivity) t).isFeedAtRoot();
			}
			else if (t.getId() == 11) {
				return false;
			}
		}
		return false;
	}

	
	public boolean isNoticeShowing() {
		TTTalkActivity t = ActivityStack.getInstance().getTopActivity();
		return (t != null && t.isForeground() && t.getId() == 120);
	}
	
	public boolean isPollShowing() {
		TTTalkActivity t = ActivityStack.getInstance().getTopActivity();
		if (t != null && t.isForeground() && t.getId() == 130) {
			// For id 130 this returns what PollActivity.isShowingEmptyList reports, not merely
			// whether the poll screen is up.
			return ((PollActivity) t).isShowingEmptyList();
		}
		return false;
	}

	/**
	 * Synchronized lazy creation. The context of the first call supplies the application context,
	 * and later contexts are ignored.
	 */
	public static synchronized NotificationController getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationController(context);
		}
		return instance;
	}
	
	private void scheduleNotification(int taskId, NotificationTask task) {
		// Debounce: cancelling the pending run before posting again means a burst of puts produces
		// a single NotificationRunner pass. Puts at 0, 400 and 900 ms give one run at about 1900
		// ms.
		mainHandler.removeCallbacks(notifyRunnable);
		// Both branches store the task, so the newest task for a slot replaces any older one.
		if (pendingNotifications.get(taskId) == null) {
			pendingNotifications.put(taskId, task);
		}
		else {
			pendingNotifications.put(taskId, task);
		}
		mainHandler.postDelayed(notifyRunnable, 1000);
	}
	
	/**
	 * put Chat Notification
	 * @param message - Chat Message
	 */
	public void putChatNotification(ChattMessage message) {
		// is service enabled
		if (!DeviceInfo.isNotificationEnabled()) {
			AppLogger.warn("NotificationController", "putChatNotification - [NAVER GET HERE] Chatt is disabled !!!");
			return;
		}
		// is alarm enabled
		AppSettings s = AppSettings.getInstance(appContext);
		// Both the sound setting and the silent setting must be enabled. Either one off suppresses
		// every chat notification.
		if (!s.isNotificationSoundEnabled() || !s.isNotificationSilentEnabled()) {
			AppLogger.warn("NotificationController", "putChatNotification - global alarm is disabled !!!");
			return;
		}
		
		ChattRoom chatRoom = dataStore.getChatRoom(message.topic);
		// Chat notifications always use slot 0, so only the latest chat message is kept pending.
		int taskId = 0;
		
		// should show Group Chatt Notification?
		GroupAlarm chatAlarm = null;
		// check alarm settings if it is group message
		if (chatRoom != null &&  
				chatRoom.type == 10) {
			Group group = chatRoom.getGroup();
			if (group != null && !TextUtils.isEmpty(group.groupId)) {
				chatAlarm = s.getStore(group.groupId);
				// If the group's alarm has sound or popup turned off, the notification is dropped
				// entirely.
				if (!chatAlarm.isSoundEnabled() || !chatAlarm.isPopupEnabled()) {
					AppLogger.warn("NotificationController", "putChatNotification - group alarm is disabled, groupId=[" + chatAlarm.groupId + "]");
					return;
				}
				if (chatAlarm == null) {
					chatAlarm = null;
				}
			}
		}

		try {
			// Cache first. A miss performs a blocking download on the calling thread, and that
			// download already returns the default thumbnail on failure.
			Bitmap bitmap = imageCache.get(message.senderAvatarUrl);
			if (bitmap == null) {
				bitmap = fetchBitmapFromUrl(message.senderAvatarUrl);
			}
			NotificationTask task = new ChatNotificationTask(this, taskId, message, bitmap, chatAlarm);
			scheduleNotification(taskId, task);
		}
		catch (Exception e) {
			AppLogger.error("NotificationController", "putChatNotification - Exception=" + e.getMessage(), e);
			// If anything throws, the task is still scheduled, just without an avatar.
			NotificationTask task = new ChatNotificationTask(this, taskId, message, null, chatAlarm);
			scheduleNotification(taskId, task);
		}		
	}
	
	/**
	 * put Feed, Comment Notification
	 */
	public void putNotification(NotificationItem item) {
		// is alarm enabled
		AppSettings s = AppSettings.getInstance(appContext);
		// Only the sound setting gates this path. The per-type checks below add the light and
		// popup settings.
		if (!s.isNotificationSoundEnabled()) {
			AppLogger.warn("NotificationController", "putNotifaction - global alarm is disabled !!!");
			return;
		}
		GroupAlarm alarm = null;
		// check whether it is group notification?
		switch (item.type) {
		// Feed types 1, 2 and 15 share the Feed cast and the light and vibrate checks.
		case 1:
		case 2: 
		case 15:
			// check Feed notification settings
			Feed feed = (Feed) item.content;
			if (!s.isNotificationLightEnabled()) {
				AppLogger.warn("NotificationController", "putFeedNotifaction - alarm is disabled");
				return;
			}
			// Every recipient group is checked, and one with sound or vibrate off suppresses the
			// whole notification. Otherwise alarm ends as the last recipient's store: recipients A
			// then B leave B's alarm.
			if (feed.hasActiveRecipient()) {
				for (TTTalkContent.FeedRecipient o : (ArrayList<TTTalkContent.FeedRecipient>) feed.getRecipients()) {
					GroupAlarm ar = s.getStore(o.recipientId);
					if (!ar.isSoundEnabled() || !ar.isVibrateEnabled()) {
						AppLogger.warn("NotificationController", "putFeedNotifaction - group alarm is disabled, groupId=[" + ar.groupId + "]");
						return;
					}
					if (alarm != ar) { // only one default alarm
						alarm = ar;
					}
				}
			}
			break;
		case 3: // check comment alarm settings
			FeedComment comment = (FeedComment) item.content;
			if (!s.isNotificationPopupEnabled()) {
				AppLogger.warn("NotificationController", "putFeedNotifaction - comment alarm is disabled");
				return;
			}
			// A comment carries only a feedId, so the feed type is looked up first to fetch the
			// parent feed. If no feed is found, the group checks are skipped.
			int feedType = dataStore.getFeedType(comment.feedId);
			// should show group feed notification
			feed = dataStore.getFeed(feedType, comment.feedId);
			if (feed != null && feed.hasActiveRecipient()) {
				for (TTTalkContent.FeedRecipient o : (ArrayList<TTTalkContent.FeedRecipient>) feed.getRecipients()) {
					GroupAlarm ar = s.getStore(o.recipientId);
					// Comments use each recipient group's sound and LED flags instead of sound and
					// vibrate.
					if (!ar.isSoundEnabled() || !ar.isLedEnabled()) {
						AppLogger.warn("NotificationController", "putFeedNotifaction - group comment alarm is disabled, groupId=[" + ar.groupId + "]");
						return;
					}
					if (alarm != ar) {
						alarm = ar;
					}
				}
			}
			break;
		}
		// Types other than 1, 2, 15 and 3 skip all checks and reach here with alarm null.
		try {
			Bitmap bitmap = imageCache.get(item.userImage);
			if (bitmap == null) {
				bitmap = fetchBitmapFromUrl(item.userImage);
			}
			// Feeds and comments share slot 1, so a comment replaces a pending feed notification
			// and the other way round.
			int taskId = 1;
			NotificationTask task = new SystemNotificationTask(this, taskId, item, bitmap, alarm);
			scheduleNotification(taskId, task);
		}
		catch (Exception e) {
			AppLogger.error("NotificationController", "putChatNotification - Exception=" + e.getMessage(), e);
			int taskId = 1;
			NotificationTask task = new SystemNotificationTask(this, taskId, item, null, alarm);
			scheduleNotification(taskId, task);
		}
	}

	/**
	 * put Notification of Broadcast
	 */
	public void putAlertNotification(NotificationItem item) {
		// is alarm enabled
		AppSettings s = AppSettings.getInstance(appContext);
		if (!s.isNotificationSoundEnabled()) {
			AppLogger.warn("NotificationController", "putAlertNotifaction - global alarm is disabled !!!");
			return;
		}
		try {
			Bitmap bitmap = imageCache.get(item.userImage);
			if (bitmap == null) {
				bitmap = fetchBitmapFromUrl(item.userImage);
			}
			// Broadcasts use slot 2 and never carry a group alarm.
			int taskId = 2;
			NotificationTask task = new SystemNotificationTask(this, taskId, item, bitmap, null);
			scheduleNotification(taskId, task);
		}
		catch (Exception e) {
			AppLogger.error("NotificationController", "putChatNotification - Exception=" + e.getMessage(), e);
			int taskId = 2;
			NotificationTask task = new SystemNotificationTask(this, taskId, item, null, null);
			scheduleNotification(taskId, task);
		}
	}

	/**
	 * put Notice Notification
	 */
	public void putNoticeNotification(NotificationItem item) {
		// is alarm enabled
		AppSettings s = AppSettings.getInstance(appContext);
		if (!s.isNotificationSoundEnabled()) {
			AppLogger.warn("NotificationController", "putNoticeNotification - global alarm is disabled !!!");
			return;
		}
		// Notices use slot 3 and are scheduled without fetching any avatar.
		int taskId = 3;
			NotificationTask task = new SystemNotificationTask(this, taskId, item, null, null);
			scheduleNotification(taskId, task);
	}

	/**
	 * put Poll Notification
	 */
	public void putPollNotification(NotificationItem item) {
		// is alarm enabled
		AppSettings s = AppSettings.getInstance(appContext);
		if (!s.isNotificationSoundEnabled()) {
			AppLogger.warn("NotificationController", "putPollNotification - global alarm is disabled !!!");
			return;
		}

		try {
			Bitmap bitmap = imageCache.get(item.userImage);
			if (bitmap == null) {
				bitmap = fetchBitmapFromUrl(item.userImage);
			}
			int taskId = 4;
			NotificationTask task = new SystemNotificationTask(this, taskId, item, bitmap, null);
			scheduleNotification(taskId, task);
		}
		catch (Exception e) {
			// Unlike the other put paths, a failure here is not logged.
			int taskId = 4;
			NotificationTask task = new SystemNotificationTask(this, taskId, item, null, null);
			scheduleNotification(taskId, task);
		}

	}
	
	/**
	 * Clear All Notifications
	 */
	public void cancelAllNotifications() {
		// Removes every notification the app has shown, whatever the slot. pendingNotifications is
		// left as it is.
		NotificationManager notificationMgr = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationMgr.cancelAll();
	}
	
	/**
	 * Clear Chatt Notification
	 */
	public void cancelChatNotification(String topic) {
		if (!TextUtils.isEmpty(topic)) {
			// Only slot 0 is examined. The notification with id 0, the same number as the slot, is
			// cancelled when the pending chat task belongs to the given topic.
			ChatNotificationTask t = (ChatNotificationTask) pendingNotifications.get(0);
			if (t != null && topic.equals(t.chatRoom.topic)) {
				NotificationManager notificationMgr = (NotificationManager) appContext
								.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationMgr.cancel(0);
				if (AppLogger.debugEnabled) {
					AppLogger.error("NotificationController", "cancelChatNotification - topic=" + topic);
				}
			}
		}
	}
	
	/**
	 * Clear Feed Notification
	 */
	public void cancelFeedNotification(String feedId) {
		if (!TextUtils.isEmpty(feedId)) {
			// For feed types this matches the feed's own id, and for type 3 it matches the
			// comment's feedId. One feedId therefore clears a slot-1 notification about the feed
			// or about any of its comments.
			SystemNotificationTask t = (SystemNotificationTask) pendingNotifications.get(1);
			if (t != null && t.content != null) {
				switch (t.content.type) {
				case 1:
				case 2:
				case 15:
					Feed feed = (Feed) t.content.content;
					if (feed != null && 
							feedId.equals(feed.feedId)) {
						NotificationManager notificationMgr = (NotificationManager) appContext
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationMgr.cancel(1);
					}
					break;
				case 3:
					FeedComment comment = (FeedComment) t.content.content;
					if (comment != null && 
							feedId.equals(comment.feedId)) {
						NotificationManager notificationMgr = (NotificationManager) appContext
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationMgr.cancel(1);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Clear Notice Notification
	 */
	public void cancelNoticeNotification(String noticeId) {
		if (!TextUtils.isEmpty(noticeId)) {
			SystemNotificationTask t = (SystemNotificationTask) pendingNotifications.get(3);
			if (t != null && t.content != null) {
				// Only a type-4 item in slot 3 is treated as a notice.
				if (t.content.type == 4) {
					TTTalkContent.Notice notice = (TTTalkContent.Notice) t.content.content;
					if (notice != null
							&& noticeId.equals(notice.noticeId)) {
						NotificationManager notificationMgr = (NotificationManager) appContext
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationMgr
								.cancel(3);
					}
				}
			}
		}
	}

	/**
	 * Clear Poll Notification
	 */
	public void cancelPollNotification(String pollId) {
		if (!TextUtils.isEmpty(pollId)) {
			SystemNotificationTask t = (SystemNotificationTask) pendingNotifications.get(4);
			if (t != null && t.content != null) {
				// Only a type-5 item in slot 4 is treated as a poll.
				if (t.content.type == 5) {
					TTTalkContent.Poll poll = (TTTalkContent.Poll) t.content.content;
					if (poll != null
							&& pollId.equals(poll.pollId)) {
						NotificationManager notificationMgr = (NotificationManager) appContext
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationMgr
								.cancel(4);
					}
				}
			}
		}
	}

	/**
	 * Without the repeat setting this returns false. Otherwise the current, start and end times
	 * are all moved onto one fixed date, so only the time of day is compared.
	 */
	private boolean isSilentMode(AppSettings s) {
		if (s.isNoDisturbRepeat()) {
			AppLogger.error("NotificationController", "isSilentMode - isSilentMode is TRUE");
			
			// Current time, moved to a fixed base date
			long curTime = System.currentTimeMillis();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(curTime);
			c.set(2015, 2, 2);
			long baseTime = c.getTimeInMillis();

			// Silent Start Time
			c.setTimeInMillis(s.getNoDisturbStart());
			c.set(2015, 2, 2);
			// Seconds and milliseconds are zeroed for start and end but not for the current time,
			// so the bounds fall on whole minutes.
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long startTime = c.getTimeInMillis();

			// Silent End Time
			c.setTimeInMillis(s.getNoDisturbEnd());
			c.set(2015, 2, 2);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long endTime = c.getTimeInMillis();

			// nextTime is the end plus one minute, which puts the whole end minute inside the
			// window. With an end of 14:00, a current time of 14:00:30 still counts as silent.
			c.add(Calendar.MINUTE, 1);
			long nextTime = c.getTimeInMillis();
			
			// compare the current time with the silent period
			if (startTime > endTime) {
				if (baseTime >= startTime || baseTime <= endTime) { 
					return true;
				}
			}
			else {
				if (baseTime > startTime && baseTime < nextTime) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Apply notifications basing on user preference
	 */
	final void applyNotificationEffect(Notification n, int taskId, int channel, GroupAlarm alarm) {
		// Adds sound, vibration and lights to the given notification from the settings. If the
		// sound setting is off and no quiet period applies, the notification is left untouched.
		AppSettings s = AppSettings.getInstance(appContext);
		// no disturb mode: lights only, no ring, no vibrate
		if (!isSilentMode(s)) {  
			if (s.isNotificationSoundEnabled()) {
				// react to the ringer mode: silent, vibrate or normal
	            AudioManager audio = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
	            switch (audio.getRingerMode()) {
		            case AudioManager.RINGER_MODE_SILENT:
		            	// Assignment, not OR: in silent ringer mode any defaults already set are
		            	// replaced by lights only.
		            	n.defaults = Notification.DEFAULT_LIGHTS;
		                break;
					case AudioManager.RINGER_MODE_VIBRATE:
						// In vibrate mode nothing is added when the vibrate setting is off, not
						// even lights.
						if (s.isNotificationVibrateEnabled()) {
							n.defaults |= Notification.DEFAULT_VIBRATE;
							n.defaults |= Notification.DEFAULT_LIGHTS;
						}
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						String sound = s.getRingtone();
						// A group with a custom sound takes precedence over the global ringtone.
						// The literal string "null" means no sound, and then n.sound keeps
						// whatever it had.
						if (alarm != null && alarm.hasCustomSound()) { // use group specific sound
							if (!alarm.getRingtone().equals("null")) {
								n.sound = Uri.parse(getSoundUri(alarm.getRingtone()));
							}
						}
						else if (!sound.equals("null")) {
							n.sound = Uri.parse(getSoundUri(sound));
						}
						else if (AppLogger.debugEnabled) {
							AppLogger.error("NotificationController", "setNotificationEffect - sound is NULL");
						}
						n.defaults |= Notification.DEFAULT_LIGHTS;
						if (s.isNotificationVibrateEnabled()) {
							n.defaults |= Notification.DEFAULT_VIBRATE;
						}
						break;
	            }
			}
		}
		else {
			// The quiet period overrides everything, including any sound set earlier.
			n.defaults = Notification.DEFAULT_LIGHTS;
			n.sound = null;
		}
	}
	
	private String getSoundUri(String key) {
		// First the key is matched against each listed ringtone's selectionValue, and that entry's
		// uri is returned.
		ArrayList<RingToneItem> ringList = SettingsHolder.getSettings().getChildren(appContext);
		if (ringList != null) {
			for (RingToneItem o : ringList) {
				if (key.equals(o.selectionValue)) {
					return o.uri;
				}
			}
		}
		// not a listed ringtone, check whether the key can be played
		RingtoneManager mRingtoneManager = new RingtoneManager(appContext);
		mRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		// Otherwise the key itself is treated as a URI. If the notification ringtone list doesn't
		// contain it, or no Ringtone can be built for it, the system default notification sound
		// URI is used.
		if (mRingtoneManager.getRingtonePosition(Uri.parse(key)) == -1
				|| RingtoneManager.getRingtone(appContext, Uri.parse(key)) == null) {
			key = "content://settings/system/notification_sound"; // use default system notification sound.
		}
		return key;
	}

	/**
	 * Create default intent for notification
	 */
	final Intent getDefaultIntent() {
		// Falls back to DefaultSettings when the configured settings provide no intent.
		Intent intent = SettingsHolder.getSettings().createEditIntent(appContext);
		if (intent == null) {
			intent = new DefaultSettings().createEditIntent(appContext);
		}
		return intent;
	}
	
	private Bitmap fetchBitmapFromUrl(String url) {
		Bitmap bitmap;
		try {
			if (!TextUtils.isEmpty(url)) {
				// Blocking download on the calling thread with a 2500 ms connect timeout. The URL
				// is made absolute through ServerAPIs, but the cache key stays the URL as passed
				// in.
				URL u = new URL(ServerAPIs.absoluteUrl(url));
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				try {
					conn.setConnectTimeout(2500);
					conn.setDoInput(true);
					conn.connect();
					
					InputStream in = conn.getInputStream();
					Bitmap src;
					try {
						src = BitmapFactory.decodeStream(in);
					}
					finally {
						in.close();
					}
					// The circular copy is a new bitmap, so the decoded source can be recycled
					// straight away. If decodeStream returns null, makeCircularBitmap throws and
					// control reaches the catch, which gives the default thumbnail.
					bitmap = makeCircularBitmap(url, src);
					if (!src.isRecycled()) {
						src.recycle();
					}
					imageCache.put(url, bitmap);
					return bitmap;
				}
				finally {
					// Runs on both success and failure, so the connection is always closed.
					conn.disconnect();
				}
			}
		}
		catch (Exception e) {
			AppLogger.error("NotificationController", "getBitmapFromURL - Exception=" + e.getMessage(), e);
		}
		// no image: use the default thumbnail
		bitmap = makeCircularBitmap(url, getDefaultThumbnail(DrawableIds.default_user_thumb));
		return bitmap;
	}

	private Bitmap getDefaultThumbnail(int selectedId) {
		// Assumes the drawable resource is a BitmapDrawable.
		BitmapDrawable drawable = (BitmapDrawable) appContext.getResources().getDrawable(selectedId);
		return drawable.getBitmap();
	}
	/**
	 * Modify original Bitmap to circular Bitmap
	 */
	private Bitmap makeCircularBitmap(String k, Bitmap b) {
		Resources r = appContext.getResources();
		// The output size is the platform's large-icon dimensions, so the avatar fits the
		// notification without further scaling.
		final int lw = (int)r.getDimension(android.R.dimen.notification_large_icon_width);
		final int lh = (int)r.getDimension(android.R.dimen.notification_large_icon_height);
        
        Bitmap circleBitmap = Bitmap.createBitmap(lw, lh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(circleBitmap);
        Path p = new Path();
        // The circle is centred on the bitmap with a radius of half the shorter side. For 64×64
        // the centre is (31.5, 31.5) and the radius is 32.
        p.addCircle((lw - 1) / 2.0f, (lh - 1) / 2.0f, Math.min(lw, lh) / 2.0f, Path.Direction.CCW);
        c.clipPath(p);
        // The whole source is stretched into the square, so a non-square image is distorted rather
        // than cropped.
        c.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, lw, lh), null);
        return circleBitmap;
	}
	
	public void updateBadgeCount(int localCount) {
		// Counts of 99 and above schedule nothing: 98 schedules a broadcast, 120 does nothing. The
		// count itself is not passed on.
		if (99 > localCount) {
			scheduleBadgeUpdate();
		}
	}

	public void clearBadge(Context context) {
	    // Cancels any pending delayed badge broadcast so it can't overwrite the zero, then stores
	    // 0 and broadcasts it.
	    mainHandler.removeCallbacks(badgeRunnable);
		SettingStore s = SettingStore.getInstance(context);
		SharedPreferences.Editor editor = s.edit();
		s.setBadgeNumber(editor, 0);
		s.commitEditor(editor);
		
		sendBadgeCount(context, 0);
	}

	public void sendBadgeCount(Context context, int badgeCount) {
		mainHandler.removeCallbacks(badgeRunnable);
        // A broadcast action read by launchers that support this badge convention. The class name
        // identifies which launcher icon gets the count.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", appContext.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherActivityName(appContext));
        intent.putExtra("badge_count", badgeCount);
        context.sendBroadcast(intent);
	}

    String getLauncherActivityName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // The first activity in this package that resolves MAIN/LAUNCHER is used. If there is
        // none, the class name is an empty string.
        if (list != null && list.size() > 0) {
            return list.get(0).activityInfo.name;
        }
        return "";
    }
	
    private void scheduleBadgeUpdate() {
    	// Same debounce as for notifications: repeated calls within one second collapse into one
    	// BadgeCountBroadcaster run.
    	mainHandler.removeCallbacks(badgeRunnable);
        mainHandler.postDelayed(badgeRunnable, 1000);
    }
}
