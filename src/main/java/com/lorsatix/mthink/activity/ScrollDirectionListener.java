/*
 * Hides or shows the new-chat button by scroll direction. Any scroll state other than idle cancels
 * the fragment's pending work. onScroll compares the first visible position and that row's top
 * with the previous call to tell down from up, and ignores moves of one pixel or less. The first
 * tracked call only records this baseline.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AbsListView;

class ScrollDirectionListener implements AbsListView.OnScrollListener
{
	final ChattListFragment fragment;

	private int lastFirstVisibleItem;
	private int lastTop;

	/**
	 * False until the first tracked onScroll call, so that first call never toggles the button.
	 */
	private boolean hasScrolled;

	ScrollDirectionListener(final ChattListFragment fragment)
	{
		this.fragment = fragment;
		this.lastFirstVisibleItem = 0;
		this.lastTop = 0;
		this.hasScrolled = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
		if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE != scrollState)
		{
			fragment.cancelPending();
		}
	}

	/** Reports the scroll direction to the fragment while the unfiltered list is scrolled. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(!fragment.rooms.isFiltering())
		{
			if(fragment.newChatButton.getVisibility() == View.VISIBLE)
			{
				View currentFirstVisibleChild = view.getChildAt(0);
				int currentFirstRowTop = currentFirstVisibleChild != null ? currentFirstVisibleChild.getTop() : 0;

				final boolean scrolledDown;
				final boolean scrolled;

				if(lastFirstVisibleItem == firstVisibleItem)
				{
					// Same first row: a top that moves from 0 to -5 gives an offset of 5, which
					// counts as a downward scroll and hides the button.
					final int offset = lastTop - currentFirstRowTop;
					scrolledDown = currentFirstRowTop < lastTop;
					scrolled = Math.abs(offset) > 1;

				}
				else
				{
					// When the first visible row changes, a higher position means scrolling down.
					scrolledDown = firstVisibleItem > lastFirstVisibleItem;
					scrolled = true;
				}

				if(scrolled && hasScrolled)
				{
					fragment.setFabHidden(scrolledDown);
				}

				lastFirstVisibleItem = firstVisibleItem;
				lastTop = currentFirstRowTop;

				hasScrolled = true;
			}
		}
	}
}
