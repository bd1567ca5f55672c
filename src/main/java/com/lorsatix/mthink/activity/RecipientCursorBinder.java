/*
 * Binds recipient search results from a cursor to list rows on the compose screen and reacts when
 * a query completes. onNewView attaches a RecipientViewHolder as the view's tag, and onBindView
 * converts the current cursor row into a FeedRecipient that fills that holder.
 * RecipientItemClickListener later reads the holder's recipient. onQueryResult shows the search
 * list only when the query returned results.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;

/**
 * Compose Recipient Cursor Adapter's Binder
 *
 */
class RecipientCursorBinder implements CursorAdapterBinder {

	final FeedComposeActivity activity;

	RecipientCursorBinder(FeedComposeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onNewView(Context context, View view, ViewGroup parent) {
		// Only attaches the holder; onBindView reads this tag and skips views that have none.
		RecipientViewHolder holder = new RecipientViewHolder(view);
		view.setTag(holder);
	}


	@Override
	public void onBindView(View view, Context context, Cursor cursor) {
		// Reads the cursor at its current position, so it must already point at the row being
		// bound.
		FeedRecipient rcpt = (FeedRecipient) TTTalkContent.fromCursor(cursor, FeedRecipient.class);
		RecipientViewHolder holder = (RecipientViewHolder) view.getTag();
		if ( holder != null ) {
			holder.recipient = rcpt;
			holder.nameText.setText(rcpt.recipientName);

			// Types 10 and 20 show fixed group labels instead of a department; any other type
			// shows recipientDept.
			if ( rcpt.recipientType == 10 ) {
				holder.deptText.setText(StringResourceIds.group_base_group);
			} else if ( rcpt.recipientType == 20 ) {
				// 업무그룹
				holder.deptText.setText(StringResourceIds.group_work_group);
			} else {
				holder.deptText.setText(rcpt.recipientDept);
			}

			// Type 0 gets a circular photo and every other type an avatar image, both from
			// thumbUrl made absolute.
			if ( rcpt.recipientType == 0 ) {
				ImageLoader.loadCircleImage(this.activity.mImageLoader, ServerAPIs.absoluteUrl(rcpt.thumbUrl), holder.photoView);
			} else {
				ImageLoader.loadAvatar(this.activity.mImageLoader, ServerAPIs.absoluteUrl(rcpt.thumbUrl), holder.photoView);
			}
		}
	}


	@Override
	public void onQueryResult(RecipientAdapter adapter, int result) {
		if ( AppLogger.enabled ) {
			AppLogger.debug("FeedComposeActivity", "onDataSetChanged - result=" + result);
		}
		// A result of 0 or less hides the search list.
		this.activity.setSearchVisible(result > 0);
		this.activity.mRecipientAdapter.notifyDataSetChanged();
		// The selection is moved to the first row only when the adapter has rows, so each new
		// result starts at its top.
		if ( this.activity.mRecipientAdapter.isEmpty() == false ) {
			this.activity.mSearchList.setSelection(0);
		}
	}
}
