/*
 * Adapts the compose activity's mImageList to a recycler list of attachment thumbnails. The item
 * count and each bound item are read straight from that list. View creation inflates the
 * attachment row layout with the activity's inflater and wraps it in an AttachImageViewHolder,
 * which onBindViewHolder casts back.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

/**
 * Recycler Adapter
 *
 */
class AttachmentImageAdapter implements ParallaxItemAdapter {

	final FeedComposeActivity activity;

	AttachmentImageAdapter(FeedComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// position indexes mImageList directly, so it must be below the size reported by
		// getItemCount.
		TTTalkContent.FeedAttachImage item = this.activity.mImageList.get(position);
		AttachImageViewHolder v = (AttachImageViewHolder) holder;
		v.image = item;
		// 30: video attachment
		if ( item.getContentType() == 30 ) {
			// Visibility is set in both branches because a recycled holder may still show the icon
			// from a previous video item.
			v.videoPlayIcon.setVisibility(View.VISIBLE);
		} else {
			v.videoPlayIcon.setVisibility(View.GONE);
		}
		// The image is loaded with the activity's loader, using the key from getEmail().
		ImageLoader.loadImage(activity.mImageLoader, item.getEmail(), v.attachImage);
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if ( AppLogger.enabled ) {
			AppLogger.debug("FeedComposeActivity", "AddedAdapter.onCreateViewHolder - position=" + viewType);
		}
		// Inflated with a null parent, so layout params declared on the row's root are not
		// applied.
		View view = this.activity.mInflater.inflate(Layout2.item_compose_attachment_image, null);
		return new AttachImageViewHolder(view);
	}


	@Override
	public int getItemCount() {
		return this.activity.mImageList.size();
	}
}
