/*
 * Opens the sender's profile photo viewer when a comment's avatar is tapped. The sender's record
 * comes from the fragment's feed store and the thumbnail from its avatar cache, both keyed by
 * senderId. The viewer is attached to the fragment's activity before showPhoto is called.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.UserRecord;

class ProfilePhotoClickListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	private final FeedComment comment;

	ProfilePhotoClickListener(CommentListAdapter adapter, FeedComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}


	@Override
	public void onClick(View v) {

		UserRecord user = this.adapter.fragment.feedStore.getUser(this.comment.senderId);
		// A missing user record is logged and nothing opens; a null thumbnail also ends the tap
		// without opening anything.
		if ( user == null ) {
			AppLogger.error("FeedDetailFragment", "onClickProfilePhoto - user is NULL!!!");
		} else {
			// The casts assume registration on an ImageView, as CommentListAdapter does for
			// userPhoto.
			Bitmap thumbnail = this.adapter.fragment.avatarCache.getDrawableBitmap(this.comment.senderId, (ImageView) v);
			if ( thumbnail != null ) {
				ProfileViewer viewer = ProfileViewer.getInstance();
				viewer.attachActivity(this.adapter.fragment.activity);
				viewer.showPhoto(this.adapter.fragment.requestManager, (ImageView) v, thumbnail, user);
			}
		}
	}

}
