package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

/**
 * Builds the extend menu rows: the menu name and the drag handle, shown only in edit mode.
 */
class ExtendMenuAdapterListener implements ListViewEventListener {
    final ExtendMenuListFragment fragment;

    ExtendMenuAdapterListener(ExtendMenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = fragment.inflater.inflate(Layout2.item_list_extend_menu, null);
        }

        TTTalkContent.ExtendMenu menu = (TTTalkContent.ExtendMenu) adapter.getItem(position);
        TextView name = (TextView) ViewUtils.findView(row, ViewIds.menu_name_text);
        name.setText(menu.menuName);
        // setEditMode refreshes the adapter on every switch, so the handle follows the mode.
        ViewUtils.findView(row, ViewIds.menu_drag_handle).setVisibility(fragment.editMode ? View.VISIBLE : View.GONE);

        return row;
    }
}
