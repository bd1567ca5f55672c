/*
 * Recipient list adapter that inflates the given row layout and leaves creating and filling rows
 * to an optional binder. Filtering calls runQueryOnBackgroundThread, which picks one of three
 * TalkDataSet searches from the flags. It posts the result count to the binder on the UI thread
 * through QueryCountNotifier. Auto-requery is off, and new cursors come in through updateCursor.
 */
package com.lorsatix.mthink.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TalkDataSet;

public class RecipientAdapter extends ResourceCursorAdapter {
    /**
     * Package-private so QueryCountNotifier can read it; when null, rows stay as inflated and no
     * counts are reported.
     */
    CursorAdapterBinder binder = null;
    private Activity activity;
    private boolean groupSearch = false;
    private TalkDataSet dataSet = TalkDataSet.getInstance();
    /**
     * Read once at construction and passed to every search.
     */
    private String userSecret = DeviceInfo.getUserId();
    private boolean includeSelf = false;

    public RecipientAdapter(Activity activity, int layout, Cursor c) {
        super(activity, layout, c, false);
        this.activity = activity;
    }

    public RecipientAdapter(Activity activity, int layout, Cursor c, boolean includeSelf) {
        super(activity, layout, c, false);
        this.activity = activity;
        this.includeSelf = includeSelf;
    }

    public RecipientAdapter(Activity activity, int layout, Cursor c, boolean includeSelf, boolean groupSearch) {
        super(activity, layout, c, false);
        this.activity = activity;
        this.includeSelf = includeSelf;
        this.groupSearch = groupSearch;
    }

    public void setGroupSearch(boolean groupSearch) {
        this.groupSearch = groupSearch;
    }

    public void setBinder(CursorAdapterBinder binder) {
        this.binder = binder;
    }

    public boolean updateCursor(Cursor cursor) {
        // changeCursor closes the previous cursor; the result is always true.
        changeCursor(cursor);
        return true;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);
        if (binder != null) {
            binder.onNewView(context, v, parent);
        }
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (binder != null) {
            binder.onBindView(view, context, cursor);
        }
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String where;
        // A null constraint searches with an empty string.
        if (constraint == null) {
            where =  "";
        } else {
            where =  constraint.toString();
        }
        Cursor c;
        // groupSearch wins over includeSelf, so with both true the group search runs. With both
        // false, the search excludes self.
        if (groupSearch) {
            c = dataSet.searchGroupRecipientsCursor(userSecret, where);
        } else if (includeSelf) {
            c = dataSet.searchRecipientsCursor(userSecret, where);
        } else {
            c = dataSet.searchRecipientsExcludingSelf(userSecret, where);
        }
        // A null cursor counts as 0, and that count is still reported when a binder is set.
        final int count = c == null ? 0 : c.getCount();
        if (binder != null) {
            // report the result count to the binder on the UI thread
            activity.runOnUiThread(new QueryCountNotifier(this, count));
        }
        return c;
    }

    /**
     * Closes the current cursor without detaching it from the adapter.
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
