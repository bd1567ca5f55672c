/*
 * Shows feed search results in a list that stays hidden until the first search. search creates the
 * adapter on first use, then either clears its cursor for short text or shows the loading overlay
 * and starts the adapter's filter. The fragment registers with the sync controller in onCreate and
 * removes itself in onDestroy; in between, the add and remove callbacks rerun the stored query so
 * results follow store changes. search reads listView and loadingView, which onCreateView assigns,
 * so the view must exist before any search runs.
 */
package com.lorsatix.mthink.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.UiListView;

public class SearchFeedFragment extends SearchFragment {
	
	LayoutInflater inflater = null;
	SearchActivity activity = null;
	private UiListView listView = null;
	private SearchFeedAdapter adapter = null;
	private android.view.View loadingView = null;
	
	TalkDataSet store = TalkDataSet.getInstance();
	private SyncDataController eventBus = null;
	BitmapPool cache = new BitmapPool();
	RequestManager imageLoader = null;
	
	String query = null;
	long createdTime = 0;
	
	/**
	 * Built when the fields are initialised and holds a reference to this fragment, so clicks can
	 * reach its state.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SearchFeedItemClickListener(this);
	
	public static SearchFeedFragment newInstance() {
		SearchFeedFragment fragment = new SearchFeedFragment();
		return fragment;
	}
	
	@Override
	public void search(CharSequence filterText) {
		try {
			// The adapter is built only once, on the first search; until then the list stays GONE,
			// as set in onCreateView.
			if(adapter == null) {
				int visibility = listView.getVisibility();
				if(visibility != View.VISIBLE) {
					listView.setVisibility(View.VISIBLE);
				}
				// Created with a null cursor; rows appear only once the filter delivers results.
				adapter = new SearchFeedAdapter(this, activity, Layout2.item_list_search_feed, null);
				listView.setAdapter(adapter);
			}
			// For example, "a" has length 1 and clears the list, while "ab" has length 2 and is
			// filtered.
			final int length = filterText.length();
			query = filterText.toString();
			// Fewer than two characters clears the results instead of filtering. The stored query
			// always holds the latest text, so store callbacks rerun what the field shows.
			if(length < 2) {
				// The loading overlay is not shown on this path.
				adapter.updateCursor(null);
				return;
			}
			// The overlay is shown before filtering starts and stays up until hideLoading is
			// called.
			showLoading();
			// Android's Filter does its filtering work off the UI thread and publishes the results
			// back on it, so this call returns before any results are ready.
			adapter.getFilter().filter(query);
		} catch (Exception e) {
			// Any exception is logged with its message and then swallowed, so a failed search
			// leaves the list as it was.
			AppLogger.log(SearchFeedFragment.class.getSimpleName(), "search - Exception=[" + e.getMessage() + "]", e);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host activity to be a SearchActivity; any other host throws
		// ClassCastException here.
		activity = (SearchActivity)getActivity();
		imageLoader = ImageLoader.with(this);
		createdTime = System.currentTimeMillis();
    	eventBus = SyncDataController.getInstance(activity);
    	// The registration is undone in onDestroy; the callbacks below can arrive before any
    	// search, which is why they check query.
    	eventBus.addListener(this);
    }
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(Layout2.search_feed_fragment, container, false);
		this.inflater = inflater;
    	
		int screenHeight = DisplayUtil.getScreenHeight(getResources());
		
    	ProgressBar progressBar = (ProgressBar)ViewUtils.findView(v, ViewIds.loading_progress);
    	// The cast assumes the progress bar's parent in this layout is a RelativeLayout.
    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
		// The progress bar is pushed down by one sixth of the screen height; for example, a
		// 1920-pixel screen gives a 320-pixel top margin.
		int topMargin = (screenHeight / 6);
		layoutParams.setMargins(0, topMargin, 0, 0);
		
    	loadingView = ViewUtils.findView(v, ViewIds.layout_loading);
    	// INVISIBLE keeps the overlay's layout space, so showing it later does not reflow the
    	// screen.
    	loadingView.setVisibility(View.INVISIBLE);
    	
    	listView = (UiListView)ViewUtils.findView(v, ViewIds.list_view);
    	listView.setOnItemClickListener(itemClickListener);
    	// The list is hidden entirely until search makes it visible.
    	listView.setVisibility(View.GONE);
		listView.setOnScrollListener(new SearchFeedScrollListener(this));
    	return v;
    }
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    	// Unregistering here stops store callbacks from calling search on a destroyed fragment.
    	eventBus.removeListener(this);
    	if(adapter != null) {
    		// Passes a null cursor, the same call search uses to clear short queries.
    		adapter.updateCursor(null);
    	}
    	listView.setAdapter(null);
    	// Drops the bitmaps held by this fragment's pool.
    	cache.clear();
    }
	
	private void showLoading() {
		// Setting visibility only when it differs avoids a redundant view update on every
		// keystroke.
		if(loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideLoading() {
		// This sets INVISIBLE unconditionally, matching the initial state from onCreateView.
		loadingView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onMessageAdded(TaskRegistry task, Feed argument) {
		// Both data callbacks rerun the stored query so results follow store updates; nothing runs
		// while the fragment is detached or before any search.
		if(this.isAdded() && query != null) {
			search(query);
		}
	}

	@Override
	public void onMessageRemoved(TaskRegistry task, Feed feed) {
		if(this.isAdded() && query != null) {
			search(query);
		}
	}
}
