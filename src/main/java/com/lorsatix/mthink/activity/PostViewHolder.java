package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

/**
 * Provides a reference to the views for each data item. Complex data items
 * may require more than one view per item, and you provide access to all
 * the views for a data item in a view holder.
 */
class PostViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Every view is looked up once in the constructor, so binding a recycled row reuses these
	 * fields without searching the layout again.
	 */
	public CircleImageView photoImage;

	public TextView userNameText;

	public TextView recipientText;

	public TextView datetimeText;

	public TextView titleText;

	public TextView contentText;

	public View bookmarkIcon;

	public View attachFileIcon;

	public TextView attachFileCount;

	public View attachLocationIcon;

	public View attachCalendarIcon;

	/**
	 * The feed bound to this row; null until one is assigned.
	 */
	public Feed item = null;

	public PostViewHolder(View itemView) {
		super(itemView);
		// Each cast throws ClassCastException if the layout's view under that id has a different
		// type.
		photoImage = (CircleImageView) ViewUtils.findView(itemView, ViewIds.user_photo_image);
		userNameText = (TextView) ViewUtils.findView(itemView, ViewIds.user_name_text);
		recipientText = (TextView) ViewUtils.findView(itemView, ViewIds.recipient_text);
		datetimeText = (TextView) ViewUtils.findView(itemView, ViewIds.datetime_text);
		titleText = (TextView) ViewUtils.findView(itemView, ViewIds.title_text);
		contentText = (TextView) ViewUtils.findView(itemView, ViewIds.content_text);
		bookmarkIcon = ViewUtils.findView(itemView, ViewIds.bookmark_icon);
		attachFileIcon = ViewUtils.findView(itemView, ViewIds.attach_file_icon);
		attachFileCount = (TextView) ViewUtils.findView(itemView, ViewIds.attach_file_count);
		attachLocationIcon = ViewUtils.findView(itemView, ViewIds.attach_location_icon);
		attachCalendarIcon = ViewUtils.findView(itemView, ViewIds.attach_calendar_icon);
	}
}
