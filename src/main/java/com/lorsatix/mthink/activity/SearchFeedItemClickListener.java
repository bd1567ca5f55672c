/*
 * When a feed search result is tapped, hides the keyboard and opens the feed detail screen,
 * passing the feed's type and id and the current query.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

class SearchFeedItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFeedFragment fragment;

	SearchFeedItemClickListener(SearchFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		fragment.activity.hideKeyboard();

		PostViewHolder holder = (PostViewHolder) view.getTag();
		// Rows without a PostViewHolder tag are logged and not opened.
		if (holder == null) {
			AppLogger.logError("SearchFeedFragment", "onItemClick - position=" + position + ", holder is NULL Excepton");
		} else {
			Feed item = holder.item;
			FeedDetailActivity.startFeedSearch(fragment.activity, item.feedType, item.feedId, fragment.query);
		}
	}
}
