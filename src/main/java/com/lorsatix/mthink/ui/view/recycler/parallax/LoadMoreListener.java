package com.lorsatix.mthink.ui.view.recycler.parallax;

import android.support.v7.widget.RecyclerView;

/**
 * Asked for the next page when the load state row of a ParallaxAdapter scrolls into view.
 */
public interface LoadMoreListener {
    /**
     * @return true if a load was started; the load state row then stays until the adapter is told
     *         the load has finished
     */
    boolean onLoadMore(RecyclerView recyclerView);
}
