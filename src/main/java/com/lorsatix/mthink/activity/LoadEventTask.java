/*
 * Gathers event feeds in the background and merges them into the calendar fragment's per-group
 * item lists. doInBackground hands its arguments to queryEvents, which uses any feeds passed in
 * and otherwise loads the feeds for fragment.groupId from the store. Back on the result side,
 * unless the task was cancelled, each feed is added to, updated in or removed from every group of
 * syncedEvents. pendingEvents is then rebuilt row by row and the list adapter is notified. All of
 * this runs while holding the lock on syncedEvents.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

import java.util.ArrayList;

class LoadEventTask extends CancellableTask<Feed, Void, Object> {
	
	final CalendarFragment fragment;
	
	@Override
    protected Object doInBackground(Feed... params) {
		// Typed Params make the callers' varargs arrays Feed[] (a raw task would hand in Object[]).
		return queryEvents(params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// The untyped result is always the ArrayList returned by queryEvents, so the cast holds
		// and the call goes to the typed overload below.
		onPostExecute((ArrayList<Feed>) result);
	}
	
	public LoadEventTask(CalendarFragment fragment, TaskRegistry registry) {
		super(registry);
		this.fragment = fragment;
	}
	
	protected ArrayList<Feed> queryEvents(Feed... feeds) {
		// An empty array becomes null so that it takes the same path as no array; for example,
		// execute() with no feeds loads fragment.store's feeds for fragment.groupId.
		if (feeds != null && feeds.length <= 0) {
			feeds = null;
		}
		if (feeds != null && feeds.length > 0) {
			ArrayList<Feed> list = new ArrayList<Feed>();
			for (Feed feed : feeds) {
				list.add(feed);
			}
			return list;
		} else {
			return fragment.store.getEventFeeds(fragment.groupId);
		}
	}
	
	protected void onPostExecute(ArrayList<Feed> feeds) {
		super.onPostExecute(feeds);
		if (!isCancelled()) {
			if (AppLogger.enabled) {
				AppLogger.log("CalendarFragment", 
					"LoadEventTask - load feeds=" + feeds.size());
			}
			synchronized (fragment.syncedEvents) {
				// update event database
				for (MemberGroup myGroup : fragment.syncedEvents) {
					for (Feed feed : feeds) {
						// Both ends are inclusive: a feed spanning 100 to 200 applies to a group
						// whose updateTime is 200 but not to one at 201.
						if (feed.eventStartDate <= myGroup.updateTime && 
							myGroup.updateTime <= feed.eventEndDate) {
							// changeType 2 removes the item; any other value inserts a new
							// PeriodItem or refreshes the existing one with the feed's text and
							// times.
							if (feed.changeType == 2) {
								myGroup.removeItem(feed.feedId);
							} else {
								if (!myGroup.containsItem(feed.feedId)) {
									myGroup.addItem(new PeriodItem(fragment.calendar, 
											myGroup.groupId, myGroup.updateTime, feed.feedId, 
											feed.sourceTag, feed.sumupText, feed.eventAllDay, 
											feed.eventStart, feed.eventEnd));
								} else {
									PeriodItem item = (PeriodItem) myGroup.findItem(feed.feedId);
									if (item != null) {
										item.update(fragment.calendar, feed.sumupText, 
												feed.eventAllDay, feed.eventStart, feed.eventEnd);
									}
								}
							}
						} else {
							// A feed whose span does not cover the group's updateTime is dropped
							// from that group if it is present.
							if (myGroup.containsItem(feed.feedId)) {
								myGroup.removeItem(feed.feedId);
							}
						}
					}
				}
				
				// The flat row list is rebuilt from scratch so that the rows match the merged
				// groups.
				fragment.calendarView.clear();
				fragment.pendingEvents.clear();
				for (MemberGroup group : fragment.syncedEvents) {
					// index is the group's first row in pendingEvents. For group sizes 2, 0 and 3
					// the indexes are 0, 2 and 3.
					group.index = fragment.pendingEvents.size();
					if (group.isEmpty()) {
						// An empty group still gets one placeholder row, so every group owns at
						// least one row in pendingEvents.
						fragment.pendingEvents.add(new SpecialExploreItem(
								group.groupId, group.updateTime));
					} else {
						for (ListItem item : group.getItems()) {
							fragment.pendingEvents.add(item);
						}
					}
				}
				
				// notify data changed
				fragment.listAdapter.notifyDataSetChanged();
			}
		} else {
			if (AppLogger.enabled) {
				AppLogger.log("CalendarFragment", 
					"LoadEventTask - load cancelled !!!");
			}
		}
	}

}
