/*
 * Binds calendar event search results to list rows: each cursor row becomes a Feed whose summary,
 * source tag and start-to-end dates are shown, with the fragment's query highlighted. Each new row
 * gets a SearchCalendarViewHolder as its tag, and bindView reads it back. A filter query runs
 * searchEventFeedsCursor and posts a SearchCalendarRefresher through MainHandler, which redraws
 * the list and hides the loading indicator.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

import java.util.Calendar;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedItem;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.filter.TextFormatter;

class SearchCalendarAdapter extends ResourceCursorAdapter {
	final SearchCalendarFragment fragment;

	public SearchCalendarAdapter(SearchCalendarFragment fragment, Activity context, int resId, Cursor cursor) {
		// The false flag turns off automatic requery, so new data arrives only through a new
		// cursor.
		super(context, resId, cursor, false);
		this.fragment = fragment;
	}

	/**
	 * changeCursor also closes the previous cursor; the method always returns true.
	 */
	public boolean updateCursor(Cursor cursor) {
		this.changeCursor(cursor);
		return true;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		if (view == null) {
			view = fragment.inflater.inflate(Layout2.item_list_search_calendar, null);
		}
		view.setTag(new SearchCalendarViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SearchCalendarViewHolder holder = (SearchCalendarViewHolder) view.getTag();
		Resources resources = fragment.getResources();
		Feed item = (Feed) TTTalkContent.fromCursor(cursor, FeedItem.class);
		holder.event = item;
		holder.nameText.setText(TextFormatter.highlightText(fragment.query, item.sumupText, 256));		
		// An empty source tag shows the unknown-user string; otherwise the tag is shown with
		// matches highlighted.
		if (TextUtils.isEmpty(item.sourceTag)) {
			holder.senderText.setText(!TextUtils.isEmpty(item.sourceTag) ? item.sourceTag : resources.getString(StringResourceIds.user_unknown));
		} else {
			holder.senderText.setText(TextFormatter.highlightMatch(fragment.query,  item.sourceTag));
		}

		// sdate and edate are the same Calendar object, so the start day must be read into date_x
		// before the end time overwrites it.
		Calendar sdate = fragment.calendar, edate = fragment.calendar;
		String date1 = null, date2;
		date1 = TextFormatter.formatDate(context, item.eventStart);
		int date_x, date_y;
		sdate.setTimeInMillis(item.eventStart);
		date_x = sdate.get(Calendar.DAY_OF_YEAR);
		edate.setTimeInMillis(item.eventEnd);
		date_y = edate.get(Calendar.DAY_OF_YEAR);
		// same day: show only the end time, otherwise the full end date
		if (date_x == date_y) {
			// Example: an event that starts and ends on the same day shows the formatted start
			// date followed only by the end time.
			date2 = TextFormatter.formatTime(context, item.eventEnd);
			holder.dateText.setText(String.format("%s ~ %s", date1, date2));
		}
		else {
			date2 = TextFormatter.formatDate(context, item.eventEnd);
			holder.dateText.setText(String.format("%s ~ %s", date1, date2));
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// Returns no cursor once the fragment is detached, so no store query runs for it.
		if (!fragment.isAdded()) {
			return null;
		}

		// A null constraint searches with an empty string.
		String search = constraint == null ? "" : constraint.toString();
		Cursor cursor = fragment.dataStore.searchEventFeedsCursor(search);
		MainHandler.postToMain(new SearchCalendarRefresher(this));
		return cursor;
	}
}
