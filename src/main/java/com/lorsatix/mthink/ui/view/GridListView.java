package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

import java.util.List;

/**
 * GridView counterpart of UiListView: createAdapter wraps a list in an adapter whose cells are
 * built by the ListViewEventListener set on this grid.
 */
public class GridListView extends GridView {

    ListViewEventListener getOnListViewEventListener;

    public GridListView(Context context) {
        super(context);
    }

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnGetListViewEventListener(ListViewEventListener getOnListViewEventListener) {
        this.getOnListViewEventListener = getOnListViewEventListener;
    }

    /**
     * The adapter reads the listener at getView time, so it may be set before or after this call.
     */
    public ItemAdapter createAdapter(Context context, List<?> list) {
        return new GridAdapter(this, list);
    }

    /**
     * Adapter over a plain list; each cell comes from the grid's ListViewEventListener.
     */
    static class GridAdapter extends ItemAdapter {

        final GridListView gridView;
        private List items;

        GridAdapter(GridListView gridView, List items) {
            this.gridView = gridView;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            return gridView.getOnListViewEventListener.getView(this, position, convertView, parent);
        }
    }
}
