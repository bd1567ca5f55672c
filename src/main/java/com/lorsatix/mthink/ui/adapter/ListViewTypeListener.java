/*
 * Supplies the view type count and each position's type, as Adapter does.
 */
package com.lorsatix.mthink.ui.adapter;

public interface ListViewTypeListener {
    public int getViewTypeCount();

    public int getItemViewType(final int paramInt);
}
