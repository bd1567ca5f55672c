/*
 * Binds the rows of the compose screen's recipient search list from a cursor. Each new row view
 * gets a PollComposeRecipientViewHolder stored in its tag. Each bind reads one FeedRecipient from
 * the cursor's current row into that holder. Query results turn search mode on only when result is
 * positive, so zero or negative results leave it off. PollComposeItemClickListener later reads the
 * holder's recipient when a row is tapped.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;

class PollComposeRecipientAdapterHelper implements CursorAdapterBinder {
	final PollComposeActivity activity;

	PollComposeRecipientAdapterHelper(PollComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNewView(Context context, View view, ViewGroup parent) {
		PollComposeRecipientViewHolder holder = new PollComposeRecipientViewHolder(view);

		view.setTag(holder);
	}

	@Override
	public void onBindView(View view, Context context, Cursor cursor) {
		TTTalkContent.FeedRecipient recipient = (TTTalkContent.FeedRecipient) TTTalkContent.fromCursor(cursor, TTTalkContent.FeedRecipient.class);

		PollComposeRecipientViewHolder holder = (PollComposeRecipientViewHolder) view.getTag();

		if (holder != null) {
			holder.recipient = recipient;
			holder.nameText.setText(recipient.recipientName);

			// Types 10 and 20 show fixed group labels instead of department text; any other type
			// shows recipientDept.
			if (recipient.recipientType == 10) {
				holder.deptText.setText(StringResourceIds.group_base_group);
			} else if (recipient.recipientType == 20) {
				holder.deptText.setText(StringResourceIds.group_work_group);
			} else {
				holder.deptText.setText(recipient.recipientDept);
			}

			// Only type 0 goes through the user-photo loader; every other type uses the generic
			// image loader.
			if (recipient.recipientType == 0) {
				ImageLoader.loadUserPhoto(activity.imageRequestManager, ServerAPIs.absoluteUrl(recipient.thumbUrl), holder.photoImage);
			} else {
				ImageLoader.loadImage(activity.imageRequestManager, ServerAPIs.absoluteUrl(recipient.thumbUrl), holder.photoImage);

			}
		}
	}

	@Override
	public void onQueryResult(RecipientAdapter cursorAdapter, int result) {
		if (AppLogger.DEBUG) {
			AppLogger.debug("PollComposeFragment", "onDataSetChanged - result=" + result);
		}

		// Update list view
		activity.setSearchMode(result > 0);
		activity.recipientAdapter.notifyDataSetChanged();

		// Scrolls back to the first row when the list is not already at the top, so a new result
		// set starts from its beginning.
		if (!activity.searchList.isAtTop()) {
			activity.searchList.setSelection(0);
		}
	}
}
