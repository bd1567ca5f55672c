package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.ui.adapter.ItemAdapter;

import java.util.List;

/**
 * List adapter made by UiListView.createListAdapter. Rows are built by the list's
 * ListViewEventListener, and view types come from its ListViewTypeListener when one is set.
 */
class ListAdapterImpl extends ItemAdapter {

    final UiListView listView;
    final Context context;
    private List items;

    ListAdapterImpl(UiListView listView, Context context, List items) {
        this.listView = listView;
        this.context = context;
        this.items = items;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only replaces the list; callers call notifyDataSetChanged themselves.
     */
    @Override
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        if (listView.getOnListViewTypeListener != null) {
            return listView.getOnListViewTypeListener.getViewTypeCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (listView.getOnListViewTypeListener != null) {
            return listView.getOnListViewTypeListener.getItemViewType(position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return listView.getOnListViewEventListener.getView(this, position, convertView, parent);
    }
}
