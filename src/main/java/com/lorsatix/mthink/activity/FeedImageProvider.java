/*
 * Supplies the photo viewer with the views and bitmaps of images shown in the detail fragment's
 * header. Both methods cast the source to FeedAttachImage and look up the header image view whose
 * URL matches its localPath.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorsatix.mthink.common.PhotoViewerImageProvider;
import com.lorsatix.mthink.common.ProfileSource;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

class FeedImageProvider implements PhotoViewerImageProvider {

	final FeedDetailFragment fragment;

	FeedImageProvider(FeedDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public ImageView loadImageView(ProfileSource source) {
		// Any other ProfileSource type fails this cast with a ClassCastException.
		FeedAttachImage image = (FeedAttachImage) source;
		// Returns null when no header view matches the local path.
		ImageView image2 = this.fragment.header.findImageViewByUrl(image.localPath);
		return image2;
	}


	@Override
	public Bitmap loadBitmap(ProfileSource source) {
		FeedAttachImage image = (FeedAttachImage) source;
		ImageView image2 = this.fragment.header.findImageViewByUrl(image.localPath);
		// Null when no header image matches the local path; otherwise that view's drawing cache.
		return ( image2 != null ) ? image2.getDrawingCache() : null;
	}
}
