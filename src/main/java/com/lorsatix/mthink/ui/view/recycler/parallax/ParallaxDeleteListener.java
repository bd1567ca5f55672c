package com.lorsatix.mthink.ui.view.recycler.parallax;

/**
 * Told after ParallaxAdapter.removeItem took an item out of the adapter's list.
 */
public interface ParallaxDeleteListener {
    /**
     * @param item     the removed item
     * @param position its item position before the removal
     */
    void onItemDeleted(Object item, int position);
}
