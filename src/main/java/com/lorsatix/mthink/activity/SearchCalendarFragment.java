/*
 * Calendar tab of the search screen. search() creates the list adapter on its first call, then
 * either clears the list for queries shorter than two characters or shows the loading view and
 * runs the adapter's filter. The fragment registers with SyncDataController in onCreate and
 * unregisters in onDestroy. Each message added or removed while it is attached reruns the last
 * query. query is stored before the length check, so a later notification repeats even a
 * one-character query, which just clears the list.
 */
package com.lorsatix.mthink.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.Calendar;

public class SearchCalendarFragment extends SearchFragment {

	public static SearchCalendarFragment newInstance() {
		return new SearchCalendarFragment();
	}

	@Override
	public void search(CharSequence target) {
		try {
			if (adapter == null) {
				// The list is GONE from onCreateView until this first search shows it.
				if (listView.getVisibility() != View.VISIBLE)
					listView.setVisibility(View.VISIBLE);

				adapter = new SearchCalendarAdapter(this, activity,  Layout2.item_list_search_calendar, null);
				listView.setAdapter(adapter);
			}

			query = target.toString();
			// Example: "a" clears the list; "ab" shows the loading view and filters.
			if (target.length() < 2) {
				adapter.updateCursor(null);

			} else {
				showLoading();

				adapter.getFilter().filter(query);
			}

		} catch (Exception e) {
			AppLogger.error("SearchCalendarFragment", "search - Exception=[" + e.getMessage() + "]", e);
		}
	}

	LayoutInflater inflater = null;
	SearchActivity activity = null;

	private UiListView listView = null;
	private SearchCalendarAdapter adapter = null;
	private View loadingLayout = null;

	TalkDataSet dataStore = TalkDataSet.getInstance();
	private SyncDataController dataManager = null;
	String query = null;
	private long startTime = 0;

	Calendar calendar = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (SearchActivity)getActivity();

		startTime = System.currentTimeMillis();

		// 노티 리스너 등록
		dataManager = SyncDataController.getInstance(activity);
		// Registration outlives the view, so notifications can arrive when the fragment is
		// detached; the handlers guard with isAdded.
		dataManager.addListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(Layout2.search_calendar_fragment, container, false);

		this.inflater = inflater;

		ProgressBar progressBar = (ProgressBar)ViewUtils.findView(view, ViewIds.loading_progress);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
		// Pushes the spinner down by a sixth of the screen height, for example 320 px on a 1920 px
		// screen.
		params.setMargins(0, DisplayUtil.getScreenHeight(getResources()) / 6, 0, 0);

		loadingLayout = ViewUtils.findView(view, ViewIds.layout_loading);
		// INVISIBLE, not GONE, so the loading view keeps its place in the layout while hidden.
		loadingLayout.setVisibility(View.INVISIBLE);

		listView = (UiListView)ViewUtils.findView(view, ViewIds.list_view);
		listView.setOnItemClickListener(itemClickListener);
		listView.setVisibility(View.GONE);
		listView.setOnScrollListener(new SearchCalendarScrollListener(this));

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 노티 리스너 해제
		dataManager.removeListener(this);

		if (adapter != null)
			adapter.updateCursor(null);

		listView.setAdapter(null);
	}

	private void showLoading() {
		if (loadingLayout.getVisibility() != View.VISIBLE)
			loadingLayout.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onMessageRemoved(TaskRegistry dataHolder, Feed item) {
		// Nothing has been searched yet while query is null, so there is nothing to refresh.
		if (!isAdded() || query == null)
			return;

		// Adapter 에 데이터 동기화
		search(query);
	}

	@Override
	public void onMessageAdded(TaskRegistry dataHolder, Feed item) {
		if (!isAdded() || query == null)
			return;

		// Adapter 에 데이터 동기화
		search(query);
	}

	private AdapterView.OnItemClickListener itemClickListener = new SearchCalendarItemClickListener(this);
}
