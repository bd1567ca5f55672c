/*
 * Callbacks from RecipientAdapter: after a row is inflated, to fill a row, and with each filter's
 * result count.
 */
package com.lorsatix.mthink.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public interface CursorAdapterBinder {
    void onNewView(Context context, View v, ViewGroup parent);

    void onBindView(View view, Context context, Cursor cursor);

    void onQueryResult(RecipientAdapter adapter, int count);
}
