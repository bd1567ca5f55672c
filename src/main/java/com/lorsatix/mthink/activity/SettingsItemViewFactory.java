/*
 * Builds and binds the rows of the settings list. It reuses recycled views through their holder
 * tag, shows a section header only for a non-empty title, and lets the item's level pick cleared
 * text, text2, a switch or a timestamp. The switch tag holds the position that
 * SettingsSwitchListener clicks, shifted by one when sound is disabled.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class SettingsItemViewFactory implements ListViewEventListener {
	final SettingsFragment outer;
	SettingsItemViewFactory (SettingsFragment param) {
		outer=param;
	}	
	@Override
	public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
		SettingsItemHolder holder;
		if (convertView == null) {
			convertView = outer.inflater.inflate(Layout2.item_list_setting, null);
			holder = new SettingsItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SettingsItemHolder) convertView.getTag();
		}
		BundleMessage bundle = (BundleMessage) adapter.getItem(position);
		if (!TextUtils.isEmpty(bundle.title)) {
			holder.sectionLayout.setVisibility(View.VISIBLE);
			holder.sectionText.setText(bundle.title);
		} else {
			holder.sectionLayout.setVisibility(View.GONE);
		}

		holder.itemText.setText(bundle.text);
		// Each bind resets the row to a shown value area and a hidden switch, because a recycled
		// row may have been a switch row.
		holder.valueLayout.setVisibility(View.VISIBLE);
		holder.itemSwitch.setVisibility(View.GONE);
		
		// An item that is not visible gets a clickable row, which takes the tap itself so the
		// ListView reports no item click for it; a visible item gets an enabled switch.
		convertView.setClickable(!bundle.visible);
		holder.itemSwitch.setClickable(true);
		holder.itemSwitch.setEnabled(bundle.visible);
		// For example, the row at position 4 is tagged 4 when isSoundEnabled() is true and 5 when
		// it is false, and SettingsSwitchListener then clicks that tagged position.
		if(DeviceInfo.isSoundEnabled()){
			holder.itemSwitch.setTag(position);
		}else{
			holder.itemSwitch.setTag(position+1);
		}
		
		// A visible item gets the selector background and active colors; any other item gets a
		// plain background and dimmed colors.
		if (bundle.visible) {
			convertView.setBackgroundResource(DrawableIds.item_list_selector);
			holder.itemText.setTextColor(outer.getResources().getColorStateList(ColorResources.item_text_color));
			holder.valueText.setTextColor(outer.getResources().getColorStateList(ColorResources.button_1blue_background_color));
		} else {			
			convertView.setBackgroundResource(ColorResources.item_background_color);
			holder.itemText.setTextColor(outer.getResources().getColorStateList(ColorResources.item_background_on_color));
			holder.valueText.setTextColor(outer.getResources().getColorStateList(ColorResources.item_background_on_color));
		}
		
		// The listener of the row's earlier bind must not take this bind's setChecked for a tap,
		// which would toggle the setting back.
		holder.itemSwitch.setOnCheckedChangeListener(null);
		// Level 2 swaps the value area for the switch and sets it from flag; levels 1 and 3 show
		// text2 or the formatted timestamp.
		switch (bundle.level) {
		case 0:
			holder.valueText.setText("");
			break;
		case 1:
			holder.valueText.setVisibility(View.VISIBLE);
			holder.valueText.setText(bundle.text2);
			break;
		case 2:
			holder.valueLayout.setVisibility(View.GONE);
			holder.itemSwitch.setVisibility(View.VISIBLE);
			holder.itemSwitch.setChecked(bundle.flag);
			break;
		case 3:
			holder.valueText.setVisibility(View.VISIBLE);
			holder.valueText.setText(TextFormatter.format(outer.activity, bundle.timestamp));
			break;
		}
		// The new listener is attached only after the level switch, so this bind's own setChecked
		// reaches no listener.
		holder.itemSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this));
		return convertView;
	}
		
}
