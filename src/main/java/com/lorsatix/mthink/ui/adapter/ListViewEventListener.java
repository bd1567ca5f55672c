/*
 * Supplies a row view like Adapter.getView, with the asking adapter passed first.
 */
package com.lorsatix.mthink.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface ListViewEventListener {
    public View getView(final ListAdapter adapter, final int position, final View convertView, final ViewGroup parent);
}
