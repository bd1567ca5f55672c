/*
 * Binds each BundleMessage in the settings list to a recycled row, using SettingsItemViewHolder to
 * avoid repeated view lookups. A non-empty title becomes a section header above the row. visible
 * decides whether the row looks and acts enabled. level picks what the right side shows: empty
 * text, a second text, a formatted date or a switch. Each bind attaches a
 * SettingsNotificationSwitchListener, which reads the switch tag to learn which item to update.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class SettingsItemViewBuilder implements ListViewEventListener {
	
	final SettingsNotificationFragment fragment;
	
	SettingsItemViewBuilder(SettingsNotificationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
		SettingsItemViewHolder holder;
		
		// A new row is inflated only when there is no view to recycle; a recycled row carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(Layout2.item_list_setting, null);
			holder = new SettingsItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SettingsItemViewHolder) convertView.getTag();
		}
		
		BundleMessage item = (BundleMessage) adapter.getItem(position);
		
		if (!TextUtils.isEmpty(item.title)) {
			holder.sectionLayout.setVisibility(View.VISIBLE);
			holder.sectionText.setText(item.title);
		} else {
			holder.sectionLayout.setVisibility(View.GONE);
		}
		
		holder.itemText.setText(item.text);
		// The value area and the switch are reset on every bind, because a recycled row may still
		// have the layout of another level.
		holder.itemValueLayout.setVisibility(View.VISIBLE);
		
		holder.itemSwitch.setVisibility(View.GONE);

		// A clickable row handles taps itself, so the list's item-click listener gets taps only on
		// enabled items.
		convertView.setClickable(!item.visible);
		holder.itemSwitch.setClickable(true);
		holder.itemSwitch.setEnabled(item.visible);
		
		// Remember which item the switch belongs to
		holder.itemSwitch.setTag(item.count);

		if (item.visible) {
			convertView.setBackgroundResource(DrawableIds.item_list_selector);
			holder.itemText.setTextColor(fragment.getResources().getColorStateList(ColorResources.item_text_color));
			holder.itemValueText.setTextColor(fragment.getResources().getColorStateList(ColorResources.button_1blue_background_color));
		} else {
			convertView.setBackgroundResource(ColorResources.item_background_color);
			holder.itemText.setTextColor(fragment.getResources().getColorStateList(ColorResources.item_background_on_color));
			holder.itemValueText.setTextColor(fragment.getResources().getColorStateList(ColorResources.item_background_on_color));
		}
		
		// Level 2 replaces the value area with the switch, checked from item.flag; level 3 shows
		// item.timestamp formatted as a date.
		switch (item.level) {
		case 0:
			holder.itemValueText.setText("");
			break;
		case 1:
			holder.itemValueText.setVisibility(View.VISIBLE);
			holder.itemValueText.setText(item.text2);
			break;
		case 3:
			holder.itemValueText.setVisibility(View.VISIBLE);
			holder.itemValueText.setText(TextFormatter.formatDate(fragment.activity, item.timestamp));
			break;
		case 2:
			holder.itemValueLayout.setVisibility(View.GONE);
			holder.itemSwitch.setVisibility(View.VISIBLE);
			holder.itemSwitch.setChecked(item.flag);
			break;
		}
		
		holder.itemSwitch.setOnCheckedChangeListener(new SettingsNotificationSwitchListener(this));
		
		return convertView;
	}
}
