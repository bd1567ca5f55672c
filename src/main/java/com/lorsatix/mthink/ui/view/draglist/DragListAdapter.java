package com.lorsatix.mthink.ui.view.draglist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

import java.util.List;

/**
 * Adapter over a list the caller keeps: remove, insert and clear change that same list. Rows are
 * built by the ListViewEventListener; without one, each row shows the item's toString().
 */
public class DragListAdapter extends ArrayAdapter<Object> {

    private ListViewEventListener eventListener = null;

    public DragListAdapter(Context context, List items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    public void setOnGetListViewEventListener(ListViewEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (eventListener != null) {
            return eventListener.getView(this, position, convertView, parent);
        }
        return super.getView(position, convertView, parent);
    }
}
