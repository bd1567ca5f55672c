/*
 * BaseAdapter base whose subclasses give the count and the item at a position, and replace their
 * items.
 */
package com.lorsatix.mthink.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemAdapter extends BaseAdapter {

    public abstract int getCount();

    public abstract Object getItem(final int paramInt);

    public abstract void setItems(final List paramList);
}
