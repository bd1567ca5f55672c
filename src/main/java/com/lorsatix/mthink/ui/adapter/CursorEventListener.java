/*
 * Row callbacks matching CursorAdapter's newView and bindView, plus close, for a listener that
 * builds and fills rows from a cursor.
 */
package com.lorsatix.mthink.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public interface CursorEventListener {
    View newView(final Context context, final Cursor cursor, final ViewGroup parent);

    void close();

    void bindView(final View view, final Context context, final Cursor cursor);
}
