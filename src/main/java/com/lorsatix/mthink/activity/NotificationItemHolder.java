/*
 * Looks up the views of one settings row once. View factories keep this holder as the row's tag,
 * and the item click listener builds one to read the switch state. It extends
 * RecyclerView.ViewHolder but serves ListView rows here.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

class NotificationItemHolder extends RecyclerView.ViewHolder {
	View sectionLayout;
	TextView sectionText;
	TextView itemText;
	Switch itemSwitch;
	TextView valueText;
	View valueLayout;

	public NotificationItemHolder(View v) {
		super(v);
		sectionLayout = ViewUtils.findView(v, ViewIds.section_layout);
		// The casts require the layout's ids to point to TextView and the material Switch; a
		// mismatch throws ClassCastException here.
		sectionText = (TextView) ViewUtils.findView(v, ViewIds.section_text);
		itemText = (TextView) ViewUtils.findView(v, ViewIds.item_item_text);
		
		itemSwitch = (Switch) ViewUtils.findView(v, ViewIds.item_switch);
		valueText = (TextView) ViewUtils.findView(v, ViewIds.item_value_text);
		valueLayout = ViewUtils.findView(v, ViewIds.item_value_layout);
	}
}
