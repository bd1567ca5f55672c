package com.lorsatix.mthink.ui.view.recycler.parallax;

import android.support.v7.widget.RecyclerView;

/**
 * Told when an item row of a ParallaxAdapter is clicked.
 */
public interface ParallaxItemListener {
    void onItemClick(RecyclerView.ViewHolder holder);
}
