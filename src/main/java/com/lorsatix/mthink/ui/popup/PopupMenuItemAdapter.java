/*
 * Adapter used by PopupMenu.showAtGravity. Like PopupMenuAdapter, it labels each row with the
 * item's label, or with its itemId taken as a string resource id. Unlike it, every row gets the
 * same left-aligned, padded style and background, whatever its position.
 */
package com.lorsatix.mthink.ui.popup;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.DisplayUtil;

import java.util.ArrayList;

class PopupMenuItemAdapter extends BaseAdapter {
	final PopupMenu menu;
	
	private ArrayList items = null;

	public PopupMenuItemAdapter(PopupMenu owner, ArrayList it) {
		menu = owner;
		items = it;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupMenuItem item = (PopupMenuItem)items.get(position);

		if (convertView == null) {
			convertView = menu.inflater.inflate(Layout2.item_list_popup_menu, null);
		}

		TextView textView = (TextView) convertView.findViewById(ViewIds.menu_item_text);
		if (item != null) {
			if (!TextUtils.isEmpty(item.label)) {
				textView.setText(item.label);
			} else {
				textView.setText(item.itemId);
			}
		}

		// These settings are reapplied on every call, so recycled rows look the same; padding is
		// 10 dp on each side and none above or below.
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(DisplayUtil.dpToPx(10.0f), 0, DisplayUtil.dpToPx(10.0f), 0);
		textView.setBackgroundResource(DrawableIds.item_list_selector_menu_popup);

		return convertView;
	}
}
