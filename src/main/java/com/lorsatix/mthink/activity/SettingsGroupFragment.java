/*
 * Shows the groups for notification settings in a DragListView built in code and placed inside a
 * container from the layout. onCreate registers the fragment with the SyncDataController
 * singleton, and onDestroy removes it again. onCreateView starts a SettingsGroupLoadTask, and
 * onGroupsChanged starts another one through loadTask when no task is held there. refreshGroupList
 * puts the list into the container and builds its adapter over the items field only the first
 * time.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.draglist.DragListAdapter;
import com.lorsatix.mthink.ui.view.draglist.DragListView;

import java.util.ArrayList;

public class SettingsGroupFragment extends TTTalkFragment {

	private static String TAG = SettingsGroupFragment.class.getSimpleName();

	public static SettingsGroupFragment newInstance() {
		return new SettingsGroupFragment();
	};
	
	@Override
	public int getDefaultIndex() {
		return 18;
	}
	
	/**
	 * Set through setListener; stays null until then.
	 */
	SettingsGroupCallback listener = null;
	
	public void setListener(SettingsGroupCallback listener) {
		this.listener = listener;
	}
	
	LayoutInflater inflater = null;

	private Activity activity = null;

	TalkDataSet store = TalkDataSet.getInstance();
	private SettingStore settingsHelper = null;
    
    RequestManager glideManager = null;
    private SyncDataController dataManager = null;

	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;
	
	private DragListView groupList = null;
	private ViewGroup listContainer = null;
	DragListAdapter groupAdapter = null;
	/**
	 * Row list that refreshGroupList uses to build the DragListAdapter, which happens only once.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Set only by onGroupsChanged. While it is non-null, further group changes start no new task.
	 */
	SettingsGroupLoadTask loadTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this.getActivity();
		this.settingsHelper = SettingStore.getInstance(activity);
		this.glideManager = ImageLoader.with(this);
		this.dataManager = SyncDataController.getInstance(activity);
		// Registered here and removed in onDestroy, so callbacks such as onGroupsChanged stop once
		// the fragment is destroyed.
		this.dataManager.addListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(Layout2.settings_group_list_fragment, container, false);

		this.inflater = inflater;

		View titleBar = ViewUtils.findView(view, ViewIds.layout_title);
		this.titleText = (TextView) ViewUtils.findView(titleBar, ViewIds.title_title_text);
		this.leftButton = (Button) ViewUtils.findView(titleBar, ViewIds.title_left_button);
		this.rightButton = (Button) ViewUtils.findView(titleBar, ViewIds.title_right_button);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.leftButton.setOnClickListener(this.clickListener);
		
		this.listContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.group_list_container);

		this.titleText.setText(StringResourceIds.settings_notification_group);
				
		// This first load uses a local task that is not stored in loadTask, so it does not stop
		// onGroupsChanged from starting another.
		SettingsGroupLoadTask loader = new SettingsGroupLoadTask(this);
		loader.start();
		
		return view;
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the listener keeps the controller from calling back into a destroyed fragment.
		// The adapter is cleared only if refreshGroupList ever created it.
		this.dataManager.removeListener(this);
		if ( this.groupAdapter != null ) {
			this.groupAdapter.clear();
		}
	};
	
	@SuppressWarnings("deprecation")
	private DragListView getGroupList() {
		if ( this.groupList == null ) {
			ColorDrawable divider = new ColorDrawable(this.activity.getResources().getColor(ColorResources.color_divider));
			this.groupList = new DragListView(activity, ViewIds.group_drag_handle);
			this.groupList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			this.groupList.setVerticalFadingEdgeEnabled(false);
			this.groupList.setVerticalScrollBarEnabled(false);
			this.groupList.setHorizontalFadingEdgeEnabled(false);
			this.groupList.setHorizontalScrollBarEnabled(false);
			this.groupList.setSelector(android.R.color.transparent);
			this.groupList.setDivider(divider);
			this.groupList.setDividerHeight(1);
			this.groupList.setDragEnabled(false);
			this.groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			this.groupList.setHeightCollapsed(1);
			this.groupList.setOnItemClickListener(this.itemClickListener);
		}
		
		return this.groupList;
	}
	
	/**
	 * Empties the container first, then detaches the list from any other parent. A view can have
	 * only one parent, and addView would otherwise throw IllegalStateException. The adapter is
	 * created only while the list has none, so repeated calls reuse it. The list is then shown at
	 * its first row.
	 */
	final void refreshGroupList() {
		this.listContainer.removeAllViews();
		DragListView dragList = getGroupList();
		if ( dragList.getParent() instanceof ViewGroup ) {
			((ViewGroup) dragList.getParent()).removeView(dragList);
		}
		if ( dragList.getAdapter() == null ) {
			
			this.groupAdapter = new DragListAdapter(this.activity, items);
			this.groupAdapter.setOnGetListViewEventListener(eventListener);
			dragList.setAdapter(this.groupAdapter);
		}
		this.listContainer.addView(dragList);
		dragList.setSelection(0);
	}

	@Override
	public void onGroupsChanged(TaskRegistry registry, Group[] groups) {
		if ( this.loadTask == null ) {
			this.loadTask = new SettingsGroupLoadTask(this);
			this.loadTask.execute();
		}
	}
	
	/**
	 * Created when the fragment is constructed, each holding this fragment. The click listener
	 * goes on the back button, the item listener on the list, and the view factory on the adapter.
	 */
	private View.OnClickListener clickListener = new SettingsGroupClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new SettingsGroupItemClickListener(this);
	private ListViewEventListener eventListener = new SettingsGroupViewFactory(this);
}
