package com.lorsatix.mthink.ui.view.recycler.parallax;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates, binds and counts the item rows of a ParallaxAdapter. Positions are item positions: the
 * header and footer rows of the ParallaxAdapter are not counted.
 */
public interface ParallaxItemAdapter {
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    int getItemCount();
}
