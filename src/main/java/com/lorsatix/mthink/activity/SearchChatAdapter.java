/*
 * Binds chat room search results to list rows: each cursor row becomes a ChattRoom whose
 * thumbnail, time, member count, name and highlighted last message are shown. The thumbnail source
 * depends on the room type and member count, and rooms of type 30 also go through the fragment's
 * loadThumbnail. A filter query runs searchChatRoomsCursor and posts a SearchChatRefresher through
 * MainHandler.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.filter.TextFormatter;

class SearchChatAdapter extends ResourceCursorAdapter {
	final SearchChatFragment fragment;

	public SearchChatAdapter(SearchChatFragment fragment, Activity context, int resId, Cursor cursor) {
		super(context, resId, cursor, false);
		this.fragment = fragment;
	}

	public boolean updateCursor(Cursor cursor) {
		this.changeCursor(cursor);
		return true;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		if (view == null) {
			view = fragment.inflater.inflate(Layout2.item_list_search_chat, null);
		}
		// The holder saves view lookups on rebind and carries the bound room to
		// SearchChatItemClickListener.
		view.setTag(new SearchChatViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SearchChatViewHolder holder = (SearchChatViewHolder) view.getTag();
		ChattRoom room = (ChattRoom) TTTalkContent.fromCursor(cursor, ChattRoom.class);
		holder.room = room;

		String thumbUrl = null;
		// Type 10 uses the group's own thumbUrl, or a null URL when the room has no group.
		if (room.type == 10) {
			Group group = room.getGroup();
			thumbUrl = group != null ? group.thumbUrl : null;
			ImageLoader.display(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrl), holder.thumb);
		} else if (room.type == 30) {
			// The default group image is set first, and then loadThumbnail is handed the same
			// view.
			ImageLoader.display(fragment.requestManager, DrawableIds.default_group_thumb, holder.thumb);
			fragment.loadThumbnail(room, holder.thumb);
		} else {
			// Any other type is handled by member count: one member shows that user's avatar, none
			// shows the default user image, and more than one is logged and falls back to the
			// group image.
			if (room.getMemberCount() == 1) {
				UserRecord user = (UserRecord) room.getMembers().get(0);
				thumbUrl = user != null ? user.thumbUrl : null;
				ImageLoader.displayAvatar(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrl), holder.thumb);
			} else if (room.getMemberCount() == 0) {
				ImageLoader.display(fragment.requestManager, DrawableIds.default_user_thumb, holder.thumb);
			} else {
				AppLogger.logError("SearchChattFragment", "onBindViewHolder - [NEVER GET HERE] room is 1VS1 but sizeMember is not 1, sizeMemeber=" + room.getMemberCount());
				ImageLoader.display(fragment.requestManager, DrawableIds.default_group_thumb, holder.thumb);
			}
		}

		// The last message time is used only when the message text is present and the time is
		// non-zero; otherwise the room's updateDate is formatted, in both cases together with
		// fragment.startTime.
		if (!TextUtils.isEmpty(room.lastMessage) && room.lastMessageTime != 0) {
			holder.dateText.setText(TextFormatter.formatListTime(fragment.activity, room.lastMessageTime, fragment.startTime));
		} else {
			holder.dateText.setText(TextFormatter.formatListTime(fragment.activity, room.updateDate, fragment.startTime));
		}

		// The count badge appears only for rooms with more than one member; for example, three
		// members shows 3.
		if (room.getMemberCount() > 1) {
			holder.memberCountText.setVisibility(View.VISIBLE);
			holder.memberCountText.setText(Integer.toString(room.getMemberCount()));
		} else {
			holder.memberCountText.setVisibility(View.GONE);
		}

		holder.nameText.setText(room.getDisplayName(fragment.activity));
		holder.nameText.requestLayout();
		// A null last message shows an empty string instead of going to highlightText.
		holder.messageText.setText(room.lastMessage == null ? "" : TextFormatter.highlightText(fragment.query, room.lastMessage, 640));
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		if (!fragment.isAdded()) {
			return null;
		}

		String search = constraint == null ? "" : constraint.toString();
		Cursor cursor = fragment.dataStore.searchChatRoomsCursor(search);
		MainHandler.postToMain(new SearchChatRefresher(this));
		return cursor;
	}
}
