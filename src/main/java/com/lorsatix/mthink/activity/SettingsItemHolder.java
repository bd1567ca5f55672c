/*
 * Holds the views of one settings row, looked up once when the row is inflated.
 * SettingsItemViewFactory keeps the holder as the row's tag, so recycled rows reuse these
 * references without searching again.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

class SettingsItemHolder extends RecyclerView.ViewHolder {
	View sectionLayout;
	TextView sectionText;
	TextView itemText;
	Switch itemSwitch;
	TextView valueText;
	private View nextIcon;
	View valueLayout;

	public SettingsItemHolder(View v) {
		super(v);
		sectionLayout = ViewUtils.findView(v, ViewIds.section_layout);
		sectionText = (TextView) ViewUtils.findView(v, ViewIds.section_text);
		itemText = (TextView) ViewUtils.findView(v, ViewIds.item_item_text);
		// The casts require the layout's ids to point to TextView and the material Switch; a
		// mismatch throws ClassCastException in the constructor.
		itemSwitch = (Switch) ViewUtils.findView(v, ViewIds.item_switch);
		valueText = (TextView) ViewUtils.findView(v, ViewIds.item_value_text);
		nextIcon = ViewUtils.findView(v, ViewIds.item_next_icon);
		valueLayout = ViewUtils.findView(v, ViewIds.item_value_layout);
	}
}
