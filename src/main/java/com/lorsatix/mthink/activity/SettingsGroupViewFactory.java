/*
 * Builds the rows of the group list. It reuses recycled views through their holder tag, sets the
 * group name and a type label, and loads the thumbnail with the fragment's glideManager from the
 * absolute form of thumbUrl.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class SettingsGroupViewFactory implements ListViewEventListener {

	final SettingsGroupFragment outer;
	SettingsGroupViewFactory(SettingsGroupFragment param){
		outer=param;
	}
	
	@Override
	public View getView(final ListAdapter adapter, final int position, View convertView, ViewGroup parent) {
		SettingsGroupHolder holder;
		if (convertView == null) {
			convertView = outer.inflater.inflate(Layout2.item_list_settings_group, null);
			holder = new SettingsGroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SettingsGroupHolder) convertView.getTag();
		}

		Group item = (Group)adapter.getItem(position);
		// The photo view is shown on every bind, whatever state a recycled row left it in.
		holder.photo.setVisibility(View.VISIBLE);
		holder.name.setText(item.groupName);
		// Group type 10 gets the base-group label; any other value gets the work-group label.
		if(10 == item.groupType){
			holder.type.setText(outer.getResources().getString(StringResourceIds.group_base_group));
		}else{
			holder.type.setText(outer.getResources().getString(StringResourceIds.group_work_group));
		}
		
		// ServerAPIs makes thumbUrl absolute before the image is loaded into this row's photo
		// view.
		ImageLoader.loadImage(outer.glideManager, ServerAPIs.absoluteUrl(item.thumbUrl), holder.photo);
		return convertView;
	}

}
