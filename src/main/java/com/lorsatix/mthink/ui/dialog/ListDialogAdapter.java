/*
 * Feeds the ListDialog's item list to its ListView, one row per element, each row showing the
 * element's index field. Every element must be a ChoiceResult, or the cast in getView throws.
 */
package com.lorsatix.mthink.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;

import java.util.ArrayList;

class ListDialogAdapter extends BaseAdapter {
	final ListDialog dialogOwner;

	private ArrayList items = null;
	
	public ListDialogAdapter(ListDialog owner, ArrayList it) {
		dialogOwner = owner;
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
		ChoiceResult result = (ChoiceResult)items.get(position);
		// A recycled row is reused when given. A new row is inflated with the owner's inflater,
		// which setup assigns before it attaches this adapter.
		if (convertView == null) {
			convertView = dialogOwner.inflater.inflate(Layout2.item_list_dialog_menu, null);
		}
		TextView textView = (TextView)convertView.findViewById(ViewIds.menu_item_text);
		// A null element leaves the recycled row's earlier text in place.
		if (result != null) {
			textView.setText(result.index);
		}
		return convertView;
	}

}
