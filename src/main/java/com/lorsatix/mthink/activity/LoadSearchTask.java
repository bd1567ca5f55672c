/*
 * Loads further pages of search results in the background and merges them into the visible message
 * list. searchChatts reads the next page only when all of these hold: a search hit is current, the
 * search bar shows a keyword, more than 200 messages exist and fewer than that are loaded.
 * showResults appends the page, re-sorts with ChattText, refreshes the adapter and posts a scroll
 * back to the current hit. The task is built on CancellableTask with the given TaskRegistry.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattText;

import java.util.ArrayList;
import java.util.Collections;

class LoadSearchTask extends CancellableTask
{
	final ChattActivity activity;
	
	public LoadSearchTask(final ChattActivity activity, final TaskRegistry taskRegistry)
	{
		super(taskRegistry);
		
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// The first parameter is the search keyword.
		return searchChatts((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		showResults((ArrayList)result);
	}

	/** Loads the next page of search results when not all of them are loaded yet. */
	protected ArrayList searchChatts(String... params)
	{
        if(activity.searchChatId != ChattActivity.NO_ID)
        {
                final String keywords = null != params ? params[0] : null;

                if(activity.isSearchVisible() && !TextUtils.isEmpty(keywords))
                {
                    if(activity.totalRecordCount > 200)
					{
						// Pages hold 200 messages. With 450 loaded, requestPage is 2 and page 3 is
						// read.
						final int requestPage = activity.messages.size()/200;
						
						if(activity.totalRecordCount > activity.messages.size())
						{
                            final ArrayList messages = activity.dataSet.searchMessages(activity.room.topic, activity.searchChatId, requestPage + 1, activity.totalRecordCount);
							
							return messages;
						}
					}
				}
			}
			
			return null;
	}
	
	protected void showResults(ArrayList messages)
	{
		if(null != messages)
		{
            // A page is dropped if the search was closed or its word cleared while loading.
            if(activity.isSearchVisible() && !TextUtils.isEmpty(activity.searchWord))
            {
                activity.messages.addAll(messages);

                // Sorting moves positions, so the hit's index is looked up only after sorting.
                Collections.sort(activity.messages, new ChattText());

                final int selection = activity.indexOfId(activity.searchChatId);

                if(AppLogger.debugEnabled)
                {
                    AppLogger.debug("ChattActivity", "LoadSearchTask.onSuccess -  mSearchCurrentId=" + activity.searchChatId + ", selection=" + selection);
                }

                activity.listAdapter.notifyDataSetChanged();

                if(selection != ChattActivity.NO_INDEX)
                {
                    // Posted so the scroll runs after the adapter change has been handled.
                    activity.listView.post(new ScrollToSelectionRunnable(this, selection));
                }
            }
		}
	}
}
