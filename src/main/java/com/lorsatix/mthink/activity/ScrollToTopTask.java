/*
 * Scrolls the feed list to the top. It scrolls smoothly when the first visible item is within the
 * first 10, and jumps otherwise, e.g. position 25 jumps straight to 0.
 */
package com.lorsatix.mthink.activity;

class ScrollToTopTask implements Runnable
{
    final FeedToolbarClickListener clickListener;

    ScrollToTopTask(FeedToolbarClickListener listener)
    {
        clickListener = listener;
    }

    @Override
    public void run()
    {
        int first = clickListener.fragment.layoutManager.findFirstVisibleItemPosition();
        if (first < 10)
            clickListener.fragment.layoutManager.smoothScrollToPosition(clickListener.fragment.recyclerView, null, 0);
        else
            clickListener.fragment.layoutManager.scrollToPosition(0);
    }
}
