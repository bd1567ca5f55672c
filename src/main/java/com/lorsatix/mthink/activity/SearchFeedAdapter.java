/*
 * Binds feed search results to list rows: each cursor row becomes a Feed whose avatar, recipients,
 * sender, time, bookmark, title, content and attachment icons are set on a PostViewHolder. The
 * sender tag, title and content are highlighted with the fragment's query. Tapping the avatar goes
 * through FeedAvatarClickListener, and a filter query runs searchFeedsCursor and posts a
 * SearchFeedRefresher through MainHandler.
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

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedItem;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.filter.TextFormatter;

class SearchFeedAdapter extends ResourceCursorAdapter {
	final SearchFeedFragment fragment;

	public SearchFeedAdapter(SearchFeedFragment fragment, Activity context, int resId, Cursor cursor) {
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
			view = fragment.inflater.inflate(Layout2.item_list_search_feed, null);
		}
		view.setTag(new PostViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		PostViewHolder holder = (PostViewHolder) view.getTag();
		Feed item = (Feed) TTTalkContent.fromCursor(cursor, FeedItem.class);
		holder.item = item;
		Resources resources = fragment.getResources();

		// A new listener is set on every bind, so a recycled row opens the profile for the feed it
		// now shows.
		holder.photoImage.setOnClickListener(new FeedAvatarClickListener(this, item));
		ImageLoader.displayAvatar(fragment.imageLoader, ServerAPIs.absoluteUrl(item.sourceId), holder.photoImage);

		// Example: three recipients show the primary recipient's name with 2 passed to
		// recipient_display_name; one recipient shows just the name; none clears the text and logs
		// an error.
		int recpts = item.recipients.size();
		if (recpts > 0) {
			FeedRecipient recipient = item.getPrimaryRecipient();
			// A recipient with no name falls back to the unknown-user string.
			String name = !TextUtils.isEmpty(recipient.recipientName) ? recipient.recipientName : resources.getString(StringResourceIds.user_unknown);
			if (recpts == 1) {
				holder.recipientText.setText(name);
			} else {
				holder.recipientText.setText(resources.getString(StringResourceIds.recipient_display_name, name, recpts - 1));
			}
		} else {
			holder.recipientText.setText("");
			AppLogger.logError("SearchFeedFragment", "onBindViewHolder - recpts is 0");
		}

		// An empty source tag shows the unknown-user string; otherwise the tag is highlighted.
		if (TextUtils.isEmpty(item.sourceTag)) {
			holder.userNameText.setText(!TextUtils.isEmpty(item.sourceTag) ? item.sourceTag : resources.getString(StringResourceIds.user_unknown));
		} else {
			holder.userNameText.setText(TextFormatter.highlightMatch(fragment.query,  item.sourceTag));
		}

		holder.datetimeText.setText(TextFormatter.formatListTime(fragment.activity, item.createDate, fragment.createdTime));
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
		holder.bookmarkIcon.setVisibility(item.bookmark ? View.VISIBLE : View.INVISIBLE);

		if (!TextUtils.isEmpty(item.title)) {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText(TextFormatter.highlightMatch(fragment.query, item.title));
		} else {
			holder.titleText.setVisibility(View.GONE);
		}

		// The shown content is read from cursor column 8, not from sumupText, which only decides
		// whether any content appears.
		if (!TextUtils.isEmpty(item.sumupText)) {
			String content = cursor.getString(8);
			holder.contentText.setText(TextFormatter.highlightText(fragment.query, content, 640));
		} else {
			holder.contentText.setText("");
		}

		// The file icon and the count are shown or hidden together.
		if (item.hasFiles()) {
			holder.attachFileIcon.setVisibility(View.VISIBLE);
			holder.attachFileCount.setVisibility(View.VISIBLE);
			holder.attachFileCount.setText(Integer.toString(item.getFileCount()));
		} else {
			holder.attachFileIcon.setVisibility(View.GONE);
			holder.attachFileCount.setVisibility(View.GONE);
		}

		holder.attachLocationIcon.setVisibility(item.hasPlace() ? View.VISIBLE : View.GONE);
		holder.attachCalendarIcon.setVisibility(item.isEvent() ? View.VISIBLE : View.GONE);

		item.hasImages();
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A detached fragment gets no cursor and no refresh.
		if (!fragment.isAdded()) {
			return null;
		}

		// A null constraint searches with an empty string.
		String search = constraint == null ? "" : constraint.toString();
		Cursor cursor = fragment.store.searchFeedsCursor(search);
		MainHandler.postToMain(new SearchFeedRefresher(this));
		return cursor;
	}
}
