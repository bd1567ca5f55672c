/*
 * Caches the photo, name and department views of one recipient row, plus the recipient last bound
 * to it.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 * Recycler View Holder
 *
 */
class RecipientViewHolder extends ViewHolder {

	public ImageView photoView;
	public TextView nameText;
	public TextView deptText;

	/**
	 * Set by RecipientCursorBinder.onBindView and read by RecipientItemClickListener to find which
	 * recipient a tapped row shows; null before the first bind.
	 */
	public FeedRecipient recipient;

	public RecipientViewHolder(View itemView) {
		super(itemView);

		this.photoView = (ImageView) ViewUtils.findView(itemView, ViewIds.recpt_photo_image);
		this.nameText = (TextView) ViewUtils.findView(itemView, ViewIds.recpt_name_text);
		this.deptText = (TextView) ViewUtils.findView(itemView, ViewIds.recpt_dept_text);
	}
}
