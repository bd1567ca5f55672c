/*
 * Opens the profile photo viewer when a feed sender's avatar is tapped, using the sender's user
 * record and the bitmap already cached for the tapped view.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.CircleImageView;

class FeedAvatarClickListener implements View.OnClickListener {
	final SearchFeedAdapter adapter;
	private final Feed feed;

	FeedAvatarClickListener(SearchFeedAdapter adapter, Feed feed) {
		this.adapter = adapter; 
		this.feed = feed;
	}

	@Override
	public void onClick(View v) {
		CircleImageView imageView = (CircleImageView) v;
		UserRecord user = adapter.fragment.store.getUser(feed.senderId);
		// Nothing happens unless both the user record and a cached bitmap exist; the viewer is
		// attached to the fragment's activity before the photo is shown.
		if (user != null) {
			Bitmap bitmap = adapter.fragment.cache.getDrawableBitmap(feed.senderId, imageView);
			if (bitmap != null) {
				ProfileViewer profileViewer = ProfileViewer.getInstance();
				profileViewer.attachActivity(adapter.fragment.activity);
				profileViewer.showPhoto(adapter.fragment.imageLoader, imageView, bitmap, user);
			}
		}
	}
}
