/*
 * Opens the feed detail screen for a tapped calendar search result. It hides the keyboard, reads
 * the Feed from the row's SearchCalendarViewHolder tag, and starts the detail view in search mode
 * with that feed's type and id and the fragment's query.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Item click listener for the calendar search result.
 *	</ul>
 */
class SearchCalendarItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Parent fragment.
	 */
	final SearchCalendarFragment fragment;
	
	/**
	 * Create a SearchCalendarItemClickListener instance.<br>
	 */
	SearchCalendarItemClickListener(SearchCalendarFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.activity.hideKeyboard();
		
		SearchCalendarViewHolder holder = (SearchCalendarViewHolder) view.getTag();
		// A row without a holder tag is logged as an error and ignored.
		if (holder == null) {
			AppLogger.error("SearchCalendarFragment",
					"onItemClick - position=" + position + ", holder is NULL Excepton");
			return;
		}
		Feed feed = holder.event;
		FeedDetailActivity.startFeedSearch(fragment.activity, feed.feedType, feed.feedId, fragment.query);
	}
}
