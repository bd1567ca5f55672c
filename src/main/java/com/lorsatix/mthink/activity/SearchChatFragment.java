/*
 * Chat tab of the search screen. search() creates the adapter on its first call, clears the list
 * for queries under two characters, and otherwise stores the query, shows the loading view and
 * filters. Room thumbnails are served from a BitmapPool keyed by room topic. On a cache miss,
 * loadThumbnail starts a DownloadThumbTask with up to four member thumbnail URLs, and
 * findViewHolder finds the visible row for a topic. Unlike the calendar tab, this class registers
 * no data-change listener.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;

public class SearchChatFragment extends SearchFragment {

	public static SearchChatFragment newInstance() {
		return new SearchChatFragment();
	}

	@Override
	public void search(CharSequence target) {
		try {
			if (adapter == null) {
				if (listView.getVisibility() != View.VISIBLE)
					listView.setVisibility(View.VISIBLE);

				adapter = new SearchChatAdapter(this, activity, Layout2.item_list_search_chat, null);
				listView.setAdapter(adapter);
			}

			// query changes only for searches of two or more characters. Example: "ab" then "a"
			// clears the list while query stays "ab".
			if (target.length() < 2) {
				adapter.updateCursor(null);

			} else {
				query = target.toString();
				showLoading();

				adapter.getFilter().filter(query);
			}

		} catch (Exception e) {
			AppLogger.error("SearchChattFragment", "search - Exception=[" + e.getMessage() + "]", e);
		}
	}

	LayoutInflater inflater = null;
	SearchActivity activity = null;

	private UiListView listView = null;
	private SearchChatAdapter adapter = null;
	private View loadingLayout = null;

	TalkDataSet dataStore = TalkDataSet.getInstance();

	/**
	 * Composite room thumbnails keyed by topic; cleared in onDestroy.
	 */
	BitmapPool imageCache = new BitmapPool();

	RequestManager requestManager = null;

	String query = null;
	long startTime = 0;

	int defaultTab = NO_INDEX;
	int pageIndex = NO_INDEX;

	/**
	 * One registry is shared by every thumbnail task this fragment starts.
	 */
	private TaskRegistry dataHolder = new TaskRegistry();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (SearchActivity)getActivity();

		requestManager = ImageLoader.with(this);

		startTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(Layout2.search_chat_fragment, container, false);

		this.inflater = inflater;

		ProgressBar progressBar = (ProgressBar)ViewUtils.findView(view, ViewIds.loading_progress);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
		params.setMargins(0, DisplayUtil.getScreenHeight(getResources()) / 6, 0, 0);

		loadingLayout = ViewUtils.findView(view, ViewIds.layout_loading);
		loadingLayout.setVisibility(View.INVISIBLE);

		listView = (UiListView) ViewUtils.findView(view, ViewIds.list_view);
		listView.setOnItemClickListener(itemClickListener);
		listView.setVisibility(View.GONE);
		listView.setOnScrollListener(new SearchChatScrollListener(this));

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (adapter != null)
			adapter.updateCursor(null);

		listView.setAdapter(null);

		imageCache.clear();
	}

	private void showLoading() {
		if (loadingLayout.getVisibility() != View.VISIBLE)
			loadingLayout.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingLayout.setVisibility(View.INVISIBLE);
	}
	
	public void loadThumbnail(ChattRoom item, ImageView imageView) {
		// A cache hit sets the bitmap at once. A miss starts a download and leaves the ImageView
		// as it is for now.
		Bitmap bitmap = imageCache.get(item.topic);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		
		} else {
			// Example: a room of 6 members uses only the first four thumbnail URLs. Rooms with
			// fewer than two members start no task and show nothing new.
			if (item.getMemberCount() == 2) {
				ArrayList<UserRecord> members = item.getMembers();
				(new DownloadThumbTask(this, dataHolder, item.topic, members.get(0).thumbUrl, members.get(1).thumbUrl)).executeSerially();
				
			} else if (item.getMemberCount() == 3) {
				ArrayList<UserRecord> members = item.getMembers();
				(new DownloadThumbTask(this, dataHolder, item.topic, members.get(0).thumbUrl, members.get(1).thumbUrl, members.get(2).thumbUrl)).executeSerially();
				
			} else if (item.getMemberCount() >= 4) {
				ArrayList<UserRecord> members = item.getMembers();
				(new DownloadThumbTask(this, dataHolder, item.topic, members.get(0).thumbUrl, members.get(1).thumbUrl, members.get(2).thumbUrl, members.get(3).thumbUrl)).executeSerially();
			}
		}
	}

	SearchChatViewHolder findViewHolder(String topic) {
		// Only rows currently attached to the list are searched, so a room scrolled out of view
		// yields null. topic must be non-null.
		for (int i = 0; i < listView.getChildCount(); ++i) {
			RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)listView.getChildAt(i).getTag();
			// Rows whose tag holds another kind of holder are skipped.
			if (holder instanceof SearchChatViewHolder) {
				SearchChatViewHolder searchHolder = (SearchChatViewHolder)holder;
				if (searchHolder != null && searchHolder.room != null) {
					if (topic.equals(searchHolder.room.topic))
						return (SearchChatViewHolder)holder;
				}
			}
		}

		return null;
	}

	/**
	 * Built at construction, so it already exists when onCreateView attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SearchChatItemClickListener(this);
}
