package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.ui.adapter.CursorViewAdapter;

/**
 * Cursor adapter made by UiListView.createCursorAdapter. Rows are created and bound by the list's
 * CursorEventListener.
 */
class CursorAdapterImpl extends CursorViewAdapter {

    final UiListView listView;

    CursorAdapterImpl(UiListView listView, Context context, Cursor cursor) {
        super(context, cursor);
        this.listView = listView;
    }

    /**
     * Swaps in the new cursor and closes the old one.
     */
    @Override
    public boolean updateCursor(Cursor cursor) {
        changeCursor(cursor);
        return true;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return listView.cursorListener.newView(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        listView.cursorListener.bindView(view, context, cursor);
    }

    /**
     * Closes the cursor and lets the listener release what it holds.
     */
    @Override
    public void close() {
        super.close();
        if (listView.cursorListener != null) {
            listView.cursorListener.close();
        }
    }
}
