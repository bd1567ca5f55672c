/*
 * Opens the tapped chat room. The row's RoomViewHolder tag gives the room, and its topic is passed
 * to ChattActivity.openRoomSlide. Rows without a holder are ignored; if the holder's room or topic
 * is null, an error is logged instead.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;

class TopicClickListener implements AdapterView.OnItemClickListener
{
	final ChattListFragment fragment;

	TopicClickListener(ChattListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int selection, long id)
	{
		final RoomViewHolder holder = (RoomViewHolder)view.getTag();
		if(null != holder)
		{
			final ChattRoom item = holder.room;

			if(null != item && item.topic != null)
			{
				ChattActivity.openRoomSlide(fragment.activity, item.topic);
			}
			else
			{
				AppLogger.error("ChattListFragment", "onItemClick - Topic is NULL");
			}
		}
	}
}
