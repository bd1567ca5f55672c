/*
 * Loads a chat room off the UI thread and then shows it. In the background, loadChatts gathers the
 * room's members and counts the topic's messages. It then reads either the search results or the
 * recent messages, sends a read acknowledgement and fetches any draft. showChatts then fills the
 * member drawer and the message list, and scrolls to the search hit or the saved message, or else
 * to the last row. It posts ShowDraftRunnable and clears activity.loadTask. start runs the task on
 * the parallel executor.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;

import java.util.ArrayList;
import java.util.Collections;

class LoadChattTask extends AsyncTask<Void, Void, ArrayList>
{	
	/**
	 * Filled in the background and handed to the drawer adapter in showChatts.
	 */
	private ArrayList loadedChatts = new ArrayList();

	final ChattActivity activity;

	LoadChattTask(final ChattActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... voids)
	{
		return loadChatts(voids);
	}

	@Override
	protected void onPostExecute(ArrayList result)
	{
		showChatts(result);
	}

	/** Loads the room members, the messages of the room and its saved draft. */
	protected ArrayList loadChatts(Void... aVoids)
	{
		try
		{
			final Group group = activity.room.getGroup();

			// A room with a group takes its active members from dataSet; any other room uses its
			// own member list.
			if(null != group)
			{
				this.loadedChatts.addAll(activity.dataSet.getActiveGroupMembers(group.groupId));
			}
			else
			{
				this.loadedChatts.addAll(activity.room.getMembers());
			}

			// With no topic, no messages are read and null is returned, so showChatts only sets up
			// the drawer.
			if(!TextUtils.isEmpty(activity.room.topic))
			{
				// Set before getRecentMessages runs, because LoadChattCallback compares the
				// reported counts against it; it is also the size limit passed to searchMessages.
				activity.totalRecordCount = activity.dataSet.countChatMessages(activity.room.topic);

				ArrayList result;

				if(activity.isSearchVisible() && !TextUtils.isEmpty(activity.searchWord))
				{
					// searchHits collects every matching id, then page 1 of messages for
					// searchChatId is read and re-sorted with the ChattText comparator.
					activity.searchHits.addAll(activity.dataSet.searchMessageIds(activity.room.topic, activity.searchWord));
					result = activity.dataSet.searchMessages(activity.room.topic, activity.searchChatId, 1, activity.totalRecordCount);

					Collections.sort(result, new com.lorsatix.mthink.store.ChattText());
				}
				else
				{
					final LoadChattCallback listener = new LoadChattCallback(this);
					// While the recent messages are read, the listener may set savedSearchId; see
					// LoadChattCallback.
					result = activity.dataSet.getRecentMessages(activity.room.topic, listener);

					if(AppLogger.debugEnabled)
					{
						AppLogger.debug("ChattActivity", "LoadChattTask - mTotalRecordCount=" + activity.totalRecordCount + ", chatts.size=" + result.size());
					}
				}

				// The acknowledgement carries the earliest unread time, and active is set only
				// after a topic's messages were read.
				activity.mqttController.sendReadAck(activity.room.topic, activity.dataSet.getEarliestUnreadTime(activity.room.topic, activity.userSecret));
				activity.active = true;

				// A failed draft read is only logged, so the loaded messages are still returned.
				try
				{
					activity.draft = activity.dataSet.findAnyDraftByParentKey(activity.room.topic);
				}
				catch (Exception e)
				{
					AppLogger.debug("ChattActivity", "LoadChattTask - Fail Load Draft Exception=" + e.getMessage(), e);
				}

				return result;
			}
		}
		catch (Exception e)
		{
			AppLogger.debug("ChattActivity", "LoadChattTask - Exception=" + e.getMessage(), e);
		}

		return null;
	}

	protected void showChatts(ArrayList result)
	{
		// The drawer adapter is built even when result is null.
		activity.cursorAdapter = activity.drawerList.createListAdapter(activity, loadedChatts);
		activity.drawerList.setAdapter(activity.cursorAdapter);

		if(null != result)
		{
			if(AppLogger.debugEnabled)
			{
				AppLogger.debug("ChattActivity", "LoadChattTask.onPostExecute - result.size=" + result.size());
			}

			activity.messages.clear();
			activity.messages.addAll(result);
			activity.listAdapter.notifyDataSetChanged();

			if(activity.isSearchVisible())
			{
				final int selection = activity.indexOfId(activity.searchChatId);

				// If the hit is not among the loaded messages, the list falls back to its last
				// row.
				if(selection != ChattActivity.NO_INDEX)
				{
					activity.listView.setSelectionFromTop(selection, activity.thresholdPx + activity.listView.getPaddingTop());
				}
				else
				{
					final int lastPosition = activity.messages.size() - 1;

					// A selection is set only when there are at least two rows.
					if(lastPosition > 0)
					{
						activity.listView.setSelection(lastPosition);
					}
				}

				activity.prevButton.setEnabled(activity.hasPrevSearchHit());
				activity.nextButton.setEnabled(activity.hasNextSearchHit());
			}
			else
			{
				// Without a search, the list jumps to savedSearchId when LoadChattCallback stored
				// one and that message was loaded.
				final int selection = activity.savedSearchId != ChattActivity.NO_ID ? activity.indexOfId(activity.savedSearchId) : ChattActivity.NO_INDEX;

				if(selection != ChattActivity.NO_INDEX)
				{
					activity.listView.setSelectionFromTop(selection, activity.thresholdPx + activity.listView.getPaddingTop());
				}
				else
				{
					final int lastPosition = activity.messages.size() - 1;

					if(lastPosition > 0)
					{
						activity.listView.setSelection(lastPosition);
					}
				}
			}

			// Loading more is enabled only after a non-null result. The draft is restored by
			// posting to the list, so it runs after these list updates.
			activity.listView.setMoreLoadEnable(true);
			activity.listView.post(new ShowDraftRunnable(this));
		}

		// Cleared whether or not a result came back.
		activity.loadTask = null;
	}

	public void start()
	{
		// executeParallel runs the task on the thread-pool executor, so it does not queue behind
		// other AsyncTasks.
		AsyncTaskCompat.executeParallel(this);
	}
}
