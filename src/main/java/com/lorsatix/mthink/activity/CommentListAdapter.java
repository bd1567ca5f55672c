/*
 * Binds the detail fragment's comments list to comment rows. Each bind fills the name, date, text,
 * avatar and optional attached photo, then picks the send-state display. It also installs fresh
 * per-row listeners for the profile photo, attached photo, delete and retry; each one captures the
 * comment and reaches the fragment through this adapter.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

class CommentListAdapter implements ParallaxItemAdapter {

	final FeedDetailFragment fragment;

	CommentListAdapter(FeedDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// position indexes the fragment's comments list directly, and the holder keeps the bound
		// comment.
		FeedComment comment = this.fragment.comments.get(position);
		CommentViewHolder viewHolder = (CommentViewHolder) holder;
		viewHolder.comment = comment;

		// check user/sender name
		if ( !TextUtils.isEmpty(comment.regUserName) ) {
			viewHolder.userNameText.setText(comment.regUserName);
		} else {
			// A null or empty regUserName falls back to the unknown-user string.
			viewHolder.userNameText.setText(StringResourceIds.user_unknown);
		}

		// Start and end are the same timestamp, so formatDateRange shows a single moment with
		// date, time and abbreviated month.
		viewHolder.dateText.setText(DateUtils.formatDateRange(this.fragment.activity, comment.createDate, comment.createDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));

		if ( !TextUtils.isEmpty(comment.content) ) {
			viewHolder.commentText.setVisibility(View.VISIBLE);
			viewHolder.commentText.setText(comment.content);
		} else {
			viewHolder.commentText.setVisibility(View.GONE);
		}

		// The avatar URL comes from extraInfo, is made absolute by ServerAPIs, and is loaded as a
		// circle.
		ImageLoader.loadCircleImage(this.fragment.requestManager, ServerAPIs.absoluteUrl(comment.extraInfo), viewHolder.userPhoto);
		viewHolder.userPhoto.setOnClickListener(new ProfilePhotoClickListener(this, comment));

		if ( comment.hasAttachImage() ) {
			viewHolder.imageLayout.setVisibility(View.VISIBLE);
			FeedAttachImage image = comment.getAttachImage();
			ImageLoader.loadThumbnail(this.fragment.requestManager, ServerAPIs.absoluteUrl(image.getEmail()), viewHolder.commentPhotoImage);
			viewHolder.commentPhotoImage.setOnClickListener(new AttachImageClickListener(this, comment, image));
		} else {
			// The click listener is cleared along with hiding the layout, because a recycled
			// holder would otherwise keep the listener for a previous comment's image.
			viewHolder.imageLayout.setVisibility(View.GONE);
			viewHolder.commentPhotoImage.setOnClickListener(null);
		}


		// States 0 and 3 show the normal display, 1 shows upload progress using comment.progress,
		// and 2 shows the failed display. Any other value leaves whatever the recycled holder
		// showed before.
		if ( comment.state == 0 || comment.state == 3 ) {
			viewHolder.setSendFailed(false);

		} else if ( comment.state == 1 ) {
			viewHolder.setUploadProgress(true, comment.progress);

		} else if ( comment.state == 2 ) {
			viewHolder.setSendFailed(true);
		}

		viewHolder.deleteButton.setOnClickListener(new CommentTapListener(this, comment));
		// The retry listener also receives the holder so it can disable both row buttons before
		// resending.
		viewHolder.retryButton.setOnClickListener(new CommentSendListener(this, comment, viewHolder));
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so layout params declared on the row's root are not
		// applied.
		View view = this.fragment.inflater.inflate(Layout2.item_list_feed_comment, null);
		CommentViewHolder holder = new CommentViewHolder(view);
		return holder;
	}


	@Override
	public int getItemCount() {
		return this.fragment.comments.size();
	}
}
