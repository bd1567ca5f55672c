/*
 * Callback interface through which the notifiers in this package report feed, poll, room, user,
 * group, channel and menu changes, plus sync state. Most methods take the controller's
 * pendingTasks registry as their first argument. The notifiers shown call these methods inside a
 * synchronized block while iterating the listeners list. Adding or removing a listener from within
 * a callback would therefore modify that list during iteration.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent.Channel;
import com.lorsatix.mthink.store.TTTalkContent.ExtendMenu;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.UserRecord;

public interface FeedListener {

	void onUnreadFeedCountChanged(TaskRegistry registry);
	
	/**
	 * Receives the integer that CountChangedNotifier was built with.
	 */
	void onCountUpdated(TaskRegistry registry, int i);
	void onTimedEvent(TaskRegistry registry, int type, String rUserId, long timestamp, int availability);
	void onFlaggedEvent(TaskRegistry registry, int type, String rUserId, boolean preserved);
	
	void onPollAdded(TaskRegistry registry, Poll poll);
	void onFolderAdded(TaskRegistry registry, ChattRoom cacheactivity);
	void onMessageAdded(TaskRegistry registry, Feed cachefeed);

	void onStringEvent(TaskRegistry registry, String str);
	void onRoomInfo(TaskRegistry registry, String rUserId, FeedUploadState state);
	void onMessage(TaskRegistry registry, String rUserId, Feed msgbody);
	
	void onStringBoolEvent(TaskRegistry registry, String rUserId, boolean success, int retCode);
	void onMessagesFor(TaskRegistry registry, String rUserId, Feed cachefeeds[]);	

	/**
	 * Always an array, even for a single channel; ChannelChangedNotifier wraps one channel in a
	 * one-element array.
	 */
	void onChannelsChanged(TaskRegistry registry, Channel channels[]);
	void onExtendMenusChanged(TaskRegistry registry, ExtendMenu menus[]);
	/**
	 * Members and groups arrive as snapshots of a HashMap's values, so their order carries no
	 * meaning.
	 */
	void onMembersChanged(TaskRegistry registry, UserRecord users[]);
	void onGroupsChanged(TaskRegistry registry, Group groups[]);
	void onItemsChanged(TaskRegistry registry, ChatRoomEntry activities[]);
	
	/**
	 * Called for a full-sync HTTP failure; the ErrorResponse may be null when none was supplied.
	 */
	void onError(ErrorResponse errorresponse);
	
	void onBoolEvent(String rUserId, boolean preserved);
	void onSettingChanged(int i);
	void onIntEventB(int i);
	
	void onNotificationsMarkedRead(TaskRegistry registry);
	
	void onFolderRemoved(TaskRegistry registry, ChattRoom cacheactivity);
	void onMessageRemoved(TaskRegistry registry, Feed cachefeed);
	void onPollRemoved(TaskRegistry registry, Poll trkPoll);
	
	void onNoticeRead(TaskRegistry registry, String str);
	void onMessagesRemoved(TaskRegistry registry, String rUserId, Feed cachefeeds[]);
	
	void onUsersRefresh(TaskRegistry registry);
	void onPollUpdated(TaskRegistry registry, Poll poll);
	void onFolderUpdated(TaskRegistry registry, ChattRoom activity);
	void onNoticeDeleted(TaskRegistry registry, String str);
	
	void onFeedListReset(TaskRegistry registry);
	void onPollRead(TaskRegistry registry, String str);
	
	void onUnreadNoticeCountChanged(TaskRegistry registry);
	void onPendingPollCountChanged(TaskRegistry registry);

	/**
	 * 0 means an initial sync that returned no users, or a failed initial sync. 1 means a sync
	 * whose cache time was saved. 2 means a failed non-initial sync.
	 */
	void onSyncState(int code);
}
