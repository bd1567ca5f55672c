package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Recipient item.
 *	</ul>
 */
class RecipientPickerItemViewHolder extends RecyclerView.ViewHolder {

	
	/**
	 * The current recipient.
	 */
	public TTTalkContent.FeedRecipient recipient;

	/**
	 * The recipient photo image view.
	 */
	public ImageView photo;

	/**
	 * The recipient name text view.
	 */
	public TextView name;
	
	/**
	 * The recipient department text view.
	 */
	public TextView dept;
	
	/**
	 * The icon indicate current state.
	 */
	public ImageView selectedIcon;

	/**
	 * The text shown message.
	 */
	public TextView statusText;
	
	/**
	 * Create a RecipientPickerItemViewHolder instance.<br>
	 * @param view the root view for the item.
	 */
	public RecipientPickerItemViewHolder(View view) {
		// Looks up the row views once. The holder is kept as the row's tag and reused when the row
		// is recycled.
		super(view);

		// Find views.
		photo = (ImageView) ViewUtils.findView(view, ViewIds.recpt_photo_image);
		name = (TextView) ViewUtils.findView(view, ViewIds.recpt_name_text);
		dept = (TextView) ViewUtils.findView(view, ViewIds.recpt_dept_text);
		selectedIcon = (ImageView) ViewUtils.findView(view, ViewIds.selected_icon);
		statusText = (TextView) ViewUtils.findView(view, ViewIds.status_text);
	}

	/**
	 * Show the not editable status.<br>
	 */
	public void showStatus() {
		// The status text and the selection icon are never visible together. Hiding the icon also
		// makes item clicks ignore the row.
		this.statusText.setVisibility(View.VISIBLE);
		this.selectedIcon.setVisibility(View.GONE);
	}
	
	/**
	 * Set the selected state.<br>
	 * @param selected true if item is selected.
	 */
	public void setSelected(boolean selected) {
		// Set status text.
		this.statusText.setVisibility(View.GONE);
		
		// Set icon selected state.
		this.selectedIcon.setVisibility(View.VISIBLE);
		// Always shows the icon and hides the status text, which undoes showStatus. Each bind must
		// call one of the two, because rows are recycled.
		if (selected) {
			this.selectedIcon.setImageResource(DrawableIds.ic_selected_on);
		} else {
			this.selectedIcon.setImageResource(DrawableIds.ic_selected_off);			
		}
	}
}
