/*
 * Opens a comment's attached photo in the shared photo viewer when its thumbnail is tapped.
 * CommentListAdapter creates one listener per bound row. The listener reaches fragment state
 * through that adapter: the avatar cache supplies the bitmap, and the viewer is given the
 * fragment's activity, comment list and file callback.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorsatix.mthink.common.PhotoViewer;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

class AttachImageClickListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	private final FeedAttachImage image;
	private final FeedComment comment;

	AttachImageClickListener(CommentListAdapter adapter, FeedComment comment,
			FeedAttachImage image) {
		this.adapter = adapter;
		this.comment = comment;
		this.image = image;
	}


	@Override
	public void onClick(View v) {
		// Exceptions thrown during lookup or viewer launch are caught and logged at debug level,
		// so the tap ends quietly.
		try {
			// Display Message Attached Photo
			if ( this.comment.state == 0 ) {
				// Only reached for comments in state 0; taps on comments in any other state do
				// nothing. The cast assumes registration on an ImageView, as CommentListAdapter
				// does for commentPhotoImage.
				ImageView v2 = (ImageView) v;
				Bitmap thumbnail = this.adapter.fragment.avatarCache.getDrawableBitmap(this.image.getEmail(), v2);
				// When the cache has no bitmap, the viewer is not opened, and an error is logged
				// only if logging is enabled.
				if ( thumbnail != null ) {
					PhotoViewer viewer = PhotoViewer.getInstance();
					viewer.attachActivity(this.adapter.fragment.activity);
					viewer.openAttachmentImages(v2, thumbnail, this.adapter.fragment.comments, this.image, this.adapter.fragment.fileCallback);

				} else {
					if ( AppLogger.enabled ) {
						AppLogger.error("FeedDetailFragment", "onPhoto - thumbnail is NULL");
					}
				}
			}
		} catch(Exception e) {
			AppLogger.debug("FeedDetailFragment", "onBindViewHolder - Exception=" + e.getMessage(), e);
		}
	}
}
