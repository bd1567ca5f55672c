/*
 * Adapter used by PopupMenu.show. Each row shows one PopupMenuItem, labelled with its label or,
 * when that is empty, its itemId. Each row also gets a top, middle, bottom or single background
 * chosen by its position.
 */
package com.lorsatix.mthink.ui.popup;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;

import java.util.ArrayList;

class PopupMenuAdapter extends BaseAdapter {
	final PopupMenu menu;
	
	private ArrayList items = null;

	public PopupMenuAdapter(PopupMenu owner, ArrayList it) {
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
		// Every element must be a PopupMenuItem, or this cast throws.
		PopupMenuItem item = (PopupMenuItem)items.get(position);

		if (convertView == null) {
			convertView = menu.inflater.inflate(Layout2.item_list_popup_menu, null);
		}

		TextView textView = (TextView) convertView.findViewById(ViewIds.menu_item_text);
		if (item != null) {
			if (!TextUtils.isEmpty(item.label)) {
				textView.setText(item.label);
			} else {
				// An int passed to setText is taken as a string resource id, so itemId must name a
				// string resource when no label is given.
				textView.setText(item.itemId);
			}
		}

		// Example with 3 items: position 0 gets top, 1 gets middle and 2 gets bottom; a list of
		// one item gets single. The background is set on every call, so a recycled row never keeps
		// an old one.
		if (items.size() == 1) {
			/* アイテムリストが1個しかいない場合なので、すべてを対応する */
			convertView.setBackgroundResource(DrawableIds.item_list_selector_single);
		} else {
			int lastIndex = items.size() - 1;
			if (position == 0) {
				/* 最上行 */
				convertView.setBackgroundResource(DrawableIds.item_list_selector_top);
			} else if (position == lastIndex){
				/* 最下行 */
				convertView.setBackgroundResource(DrawableIds.item_list_selector_bottom);
			} else{
				/* 中間行 */
				convertView.setBackgroundResource(DrawableIds.item_list_selector_middle);
			}
		}
		return convertView;
	}
}
