/*
 * Listener passed to getRecentMessages. msgId is kept as savedSearchId while more than 10 of
 * totalRecordCount lie beyond the reported count. For example, a total of 50 and a count of 35
 * leave 15, so the id is saved.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.OnItemChangedListener;

class LoadChattCallback implements OnItemChangedListener
{
	final LoadChattTask loader;

	LoadChattCallback(final LoadChattTask loader)
	{
		this.loader = loader;
	}

	@Override
	public void onItemChanged(final int count, final long msgId)
	{
		// A total of zero or less saves nothing.
		if(loader.activity.totalRecordCount > 0)
		{
			if(loader.activity.totalRecordCount - count > 10)
			{
				loader.activity.savedSearchId = msgId;
			}
		}
	}
}
