/*
 * Provides a list view that triggers a load-more callback either when the top row is reached or
 * when scrolling nears the end. It registers itself as its own scroll listener and forwards every
 * event to a client listener. It also tracks whether the last row is visible and the current
 * scroll state. Bottom loading needs a footer added through addFooterView and
 * setMoreLoadEnable(true). After each load, the owner calls onLoadMoreComplete to release the
 * in-progress latch.
 */
package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.adapter.CursorEventListener;
import com.lorsatix.mthink.ui.adapter.CursorViewAdapter;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.adapter.ListViewTypeListener;

import java.util.List;

public class UiListView extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * A non-null footer is one of the two conditions for bottom loading; footerText receives the
	 * status text.
	 */
	private View footerView = null;
	private TextView footerText = null;

	/**
	 * Client listener that receives every event after this view's own handling; the ListView
	 * itself always keeps this view registered.
	 */
	private OnScrollListener scrollListener = null;

	private ChattLoadMoreCallback loadMoreListener = null;

	/**
	 * Number of extra rows ahead of the end at which bottom loading starts. For example, with 2,
	 * 40 first, 8 visible and 50 total, 40+8+2 >= 50 triggers a load.
	 */
	private int beforeHand = 0;

	/**
	 * mIsMoreLoading latches while a load is pending so repeated scroll events fire only one
	 * callback. mIsTopMoreLoading switches loading from the bottom to the top.
	 */
	private boolean mIsMoreLoading = false,
					mIsMoreLoadEnabled = false,
					mIsTopMoreLoading = false;

	/**
	 * MORE_LOADING is shown while no load is pending, and MORE_LOADED while one runs.
	 */
	private final String MORE_LOADING = "Load More";
	private final String MORE_LOADED = "Loading...";

	public UiListView(Context context)
	{
		super(context);
		init(context);
	}

	public UiListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public UiListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context)
	{
		// Goes through super because this class's own setOnScrollListener only stores the client
		// listener.
		super.setOnScrollListener(this);
	}

	private boolean isLoadMoreAvailable()
	{
		if (footerView != null && mIsMoreLoadEnabled)
			return true;

		return false;
	}

	public void setMoreLoadEnable(boolean enabled)
	{
		// Disabling sets the pending latch too, which blocks top loading as well; enabling clears
		// any latch left over.
		mIsMoreLoading = !enabled;
		mIsMoreLoadEnabled = enabled;
	}

	public void setLoadMoreFromTop(boolean isTop)
	{
		// Top mode takes precedence over bottom mode in onScroll and onLoadMoreComplete, and it
		// needs no footer.
		mIsTopMoreLoading = isTop;
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable)
	{
		// The added footer enables bottom loading. Its text is updated only when it is a TextView.
		footerView = v;
		// A footer that is not a TextView gets a detached TextView, so status updates succeed but
		// are not shown.
		footerText = (v instanceof TextView) ? (TextView) v : new TextView(getContext());

		super.addFooterView(v, data, isSelectable);
	}

	@Override
	public boolean removeFooterView(View v)
	{
		// Clears the tracked footer whatever view is passed, which stops bottom loading.
		footerView = null;
		footerText = null;

		return super.removeFooterView(v);
	}

	public void setBeforeHand(int beforeHand)
	{
		this.beforeHand = beforeHand;
	}

	@Override
	public void setOnScrollListener(OnScrollListener scrollListener)
	{
		// Stores the listener instead of registering it, so events still reach onScroll here
		// first.
		this.scrollListener = scrollListener;
	}

	/**
	 * First visible position from the previous scroll event. isFirstChanged is true only on
	 * forward movement, for example 10 to 12, so bottom loads never start while scrolling up.
	 */
	private int firstVisibleItem = 0;
	private boolean isFirstChanged(int currentFirstVisibleItem)
	{
		if (firstVisibleItem < currentFirstVisibleItem)
			return true;
		return false;
	}

	private boolean atBottom = false;

	public boolean isAtTop()
	{
		// Also true before any scroll event, because the stored position starts at 0.
		return (firstVisibleItem == 0);
	}

	public boolean isAtBottom()
	{
		return this.atBottom;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// The load checks below compare against the previous position, because the field is
		// updated only after them.
		if (loadMoreListener != null)
		{
			if (mIsTopMoreLoading)
			{
				// Fires once when row 0 is visible, then stays latched until onLoadMoreComplete or
				// setMoreLoadEnable(true).
				if (!mIsMoreLoading && mIsMoreLoadEnabled && firstVisibleItem == 0 && visibleItemCount > 0)
				{
					mIsMoreLoading = true;
					loadMoreListener.onLoadMore(this);
				}
			}
			else if (isLoadMoreAvailable())
			{
				// 모든 항목이 한 화면에 보이면 더 불러오지 않음.
				if (visibleItemCount == totalItemCount)
				{
					// Returning here also skips the position update, the atBottom update and the
					// forwarding to the client listener below.
					footerText.setText(MORE_LOADING);

					return;
				}

				if (isFirstChanged(firstVisibleItem))
				{
					boolean willMoreLoad = false;

					if ((firstVisibleItem + visibleItemCount + beforeHand) >= totalItemCount)
						willMoreLoad = true;

					if (!mIsMoreLoading && willMoreLoad)
					{
						footerText.setText(MORE_LOADED);

						mIsMoreLoading = true;
						loadMoreListener.onLoadMore(this);

					}
				}
			}
		}

		this.firstVisibleItem = firstVisibleItem;

		// 목록의 아래인지 판단하기 위해 사용되는 변수 atbottom 값을 셋팅 한다.
		// 화면 가장 하단에 표시된 아이템의 번호를 이용하여 판단한다.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount)
		{
			// For example, 42 first, 8 visible and 50 total gives 42+8 == 50, so the last row is
			// on screen.
			atBottom = true;
		}
		else
		{
			atBottom = false;
		}


		// The client sees each event after this view's loading logic has run.
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Starts at 0, which equals SCROLL_STATE_IDLE.
	 */
	private int mScrollState = 0;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		mScrollState = scrollState;
		// Each time scrolling stops, every visible row is redrawn.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			// 스크롤이 멈추면 View들을 강제로 업데이트 한다
			view.invalidateViews();
		}

		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	public int getScrollState()
	{
		return mScrollState;
	}

	public void setOnLoadMoreListener(ChattLoadMoreCallback listener)
	{
		loadMoreListener = listener;
	}

	/**
	 * Returns false when it immediately requests another load because the end is still near.
	 * Otherwise it returns true. In top mode it only releases the latch.
	 */
	public boolean onLoadMoreComplete()
	{
		if (mIsTopMoreLoading)
		{
			mIsMoreLoading = false;
		}
		else if (isLoadMoreAvailable())
		{
			int lastPosition = getLastVisiblePosition();
			int totalItemCount = getCount();

			// Turns the count into the last index; a count of 0 stays 0.
			if (totalItemCount > 0)
			{
				totalItemCount--;
			}
			// 마지막으로 보이는 항목을 확인하여 완료 로직을 처리한다
			if ((lastPosition + beforeHand) >= totalItemCount)
			{
				// With 50 rows, last visible 47 and beforeHand 2, 47+2 >= 49 requests again and
				// keeps the latch set. If no callback is set here, the latch stays set and true is
				// returned.
				if (loadMoreListener != null)
				{
					loadMoreListener.onLoadMore(this);

					if (AppLogger.DEBUG)
						AppLogger.error("MTHINK", "MailListView - onLoadMoreComplete, lastPosition="+lastPosition+", totalItemCount="+totalItemCount);

					return false;	// 다시 로딩 호출반복을 위해 false return
				}
			}
			else
			{
				// The end is far enough away, so the latch is released and the footer returns to
				// its idle text.
				mIsMoreLoading = false;
				footerText.setText(MORE_LOADING);

				if (AppLogger.DEBUG)
					AppLogger.error("MTHINK", "MailListView - onLoadMoreComplete, mIsMoreLoading=FALSE");
			}
		}

		return true;
	}

	public ItemAdapter createListAdapter(Context context, List<?> list)
	{
		// Each call builds a new adapter bound to this list view.
		return new ListAdapterImpl(this, context, list);
	}

	/**
	 * Package-private so other classes in this package can read these listeners.
	 */
	ListViewTypeListener getOnListViewTypeListener;
	ListViewEventListener getOnListViewEventListener;

	public void setOnGetListViewEventListener(ListViewEventListener getOnListViewEventListener)
	{
		this.getOnListViewEventListener =getOnListViewEventListener;
	}

	public void setOnGetListViewTypeListener(ListViewTypeListener getOnListViewTypeListener)
	{
		this.getOnListViewTypeListener= getOnListViewTypeListener;
	}

	CursorEventListener cursorListener ;

	public CursorViewAdapter createCursorAdapter(Context context, Cursor cursor)
	{
		// Each call builds a new cursor adapter bound to this list view.
		return new CursorAdapterImpl(this, context, cursor);
	}

	public void setOnListCurosrEventListener(CursorEventListener listener)
	{
		cursorListener =listener;
	}
}
