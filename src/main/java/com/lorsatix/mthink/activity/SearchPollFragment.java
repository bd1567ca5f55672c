/*
 * A search tab for polls that only inflates its layout. It does not override search, so typed text
 * reaches the base class's empty method and changes nothing on this tab. onCreate keeps the host
 * activity, an image request manager and the creation time in private fields.
 */
package com.lorsatix.mthink.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.view.UiListView;

public class SearchPollFragment extends SearchFragment {

	private LayoutInflater inflater = null;
	private SearchActivity activity = null;
	private UiListView   listView = null;
	
	private TalkDataSet store = TalkDataSet.getInstance();
	private BitmapPool cache = new BitmapPool();
	private RequestManager imageLoader = null;
	
	private long createdTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a SearchActivity.
		activity = (SearchActivity)getActivity();
		imageLoader = ImageLoader.with(this);
		createdTime = System.currentTimeMillis();
    }
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflated with attachToRoot false, because the fragment framework attaches the returned
    	// view to the container itself.
    	View root = inflater.inflate(Layout2.search_vote_fragment, container, false);
		this.inflater = inflater;
    	return root;
    }
}
