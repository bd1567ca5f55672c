/*
 * Holds the photo, name, type label and value text views of one group row. They are looked up once
 * at inflation, and SettingsGroupViewFactory keeps the holder as the row's tag for reuse.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class SettingsGroupHolder extends RecyclerView.ViewHolder {

	public CircleImageView photo;
	public TextView name;
	public TextView type;
	public TextView valueText;

	public SettingsGroupHolder(View v) {
		super(v);

		photo = (CircleImageView) ViewUtils.findView(v, ViewIds.group_photo_image);
		name = (TextView) ViewUtils.findView(v, ViewIds.group_name_text);
		type = (TextView) ViewUtils.findView(v, ViewIds.group_type_text);
		valueText = (TextView) ViewUtils.findView(v, ViewIds.item_value_text);
		
	}
}
