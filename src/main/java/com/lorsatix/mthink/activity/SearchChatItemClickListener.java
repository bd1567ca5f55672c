/*
 * When a chat search result is tapped, hides the keyboard and then opens the matching chat with
 * the current search query.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;

class SearchChatItemClickListener implements AdapterView.OnItemClickListener {
	final SearchChatFragment fragment;

	SearchChatItemClickListener(SearchChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		fragment.activity.hideKeyboard();

		SearchChatViewHolder holder = (SearchChatViewHolder) view.getTag();
		// Rows without a SearchChatViewHolder tag are logged and ignored.
		if (holder == null) {
			AppLogger.logError("SearchChattFragment", "onItemClick - position=" + position + ", holder is NULL Excepton");
		} else {
			// An empty query is only logged; the chat still opens with the room's topic and rowId.
			if (TextUtils.isEmpty(fragment.query)) {
				AppLogger.logError("SearchChattFragment", "onItemClick - position=" + position + ", mSearchWord is Empty !!!!");
			}

			ChattRoom room = holder.room;
			ChattActivity.openSearchChat(fragment.activity, room.topic, fragment.query, room.rowId);
		}
	}
}
