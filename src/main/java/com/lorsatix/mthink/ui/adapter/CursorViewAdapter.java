/*
 * CursorAdapter base built with flags 0, so it neither requeries nor registers a content observer;
 * subclasses supply updateCursor.
 */
package com.lorsatix.mthink.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

import com.lorsatix.mthink.logging.AppLogger;

public abstract class CursorViewAdapter extends CursorAdapter {

    public CursorViewAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    public abstract boolean updateCursor(Cursor cursor);

    /**
     * Closes the current cursor but leaves it set on the adapter; does nothing without one.
     */
    public void close() {
        Cursor cursor = getCursor();
        if (cursor != null) {
            if (AppLogger.isEnabled) {
                AppLogger.debug("MTHINK", "DataCursorAdapter.close - close Cursor");
            }
            cursor.close();
        }
    }
}
