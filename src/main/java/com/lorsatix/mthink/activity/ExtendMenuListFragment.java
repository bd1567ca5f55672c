/*
 * Lists the extended menu entries of one type in a drag-sortable list under a title bar.
 * newInstance puts the type in the arguments and onCreate reads it back. onCreateView loads the
 * entries from TalkDataSet into menuItems, builds a DragListView over them in code and adds it to
 * the list container. setEditMode turns dragging on or off and switches the right button between
 * its edit and done labels. saveMenuOrder writes each item's list index back as its order in one
 * provider batch. Clicks, item clicks, drops and adapter events go to helper listeners that are
 * built with this fragment.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TTTalkDBProvider;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.draglist.DropListener;
import com.lorsatix.mthink.ui.view.draglist.DragListAdapter;
import com.lorsatix.mthink.ui.view.draglist.DragListView;

import java.util.ArrayList;

public class ExtendMenuListFragment extends TTTalkFragment {

	public static ExtendMenuListFragment newInstance(int menuType) {
		
		final ExtendMenuListFragment fragment = new ExtendMenuListFragment();
		final Bundle args = new Bundle();
		// Uses the same key as the activity's extra; onCreate reads it back with default 10.
		args.putInt("tttalk_fragment_extnend_menu_type", menuType);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Set by the host before the push; stays null if never set.
	 */
	ExtendMenuListener listener = null;
	LayoutInflater inflater = null;
	Activity activity = null;
	
	private View titleBar = null;
	private View titleBackground = null;
	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;

	DragListView dragListView = null;
	DragListAdapter menuAdapter = null;
	private TalkDataSet menuDbHelper = TalkDataSet.getInstance();
	/**
	 * A raw list handed to the adapter, so its order is the order shown; saveMenuOrder casts each
	 * entry to TTTalkContent.ExtendMenu.
	 */
	ArrayList menuItems = new ArrayList();

	/**
	 * Stays false until setEditMode(true); while false, dragging is off.
	 */
	boolean editMode = false;
	int menuType = 10;
	
	private View.OnClickListener clickListener = new ExtendMenuClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ExtendMenuItemClickListener(this);
	private DropListener dropListener = new ExtendMenuDropListener(this);
	private ListViewEventListener adapterListener = new ExtendMenuAdapterListener(this);
	
	public void setListener(ExtendMenuListener listener) {
		
		this.listener = listener;
	}
	
	@Override
	public int getDefaultIndex() {
		
		return 32;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = getActivity();
		final Bundle args = getArguments();
		if (AppLogger.debugEnabled) {

			AppLogger.debug("ExtendMenuListFragment", "onCreate - ExtendMenuListFragment create");
		}
		menuType = args.getInt("tttalk_fragment_extnend_menu_type", 10);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View fragmentView = inflater.inflate(Layout2.extendmenu_list_fragment, container, false);
		this.inflater = inflater;

		titleBar = ViewUtils.findView(fragmentView, ViewIds.layout_title);
		titleBar.setVisibility(View.VISIBLE);
		titleBackground = ViewUtils.findView(titleBar, ViewIds.title_background);
		titleText = (TextView)ViewUtils.findView(titleBar, ViewIds.title_title_text);
		leftButton = (Button)ViewUtils.findView(titleBar, ViewIds.title_left_button);
		rightButton = (Button)ViewUtils.findView(titleBar, ViewIds.title_right_button);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		// The list starts outside edit mode, so the right button shows the edit label.
		setupButton(rightButton, StringResourceIds.action_edit);
		
		final SettingStore settings = SettingStore.getInstance(activity);
		// Type 20 takes the link section title and type 10 the notice section title; any other
		// type leaves the title text unset.
		if (menuType == 20) {
			
			titleText.setText(settings.getSectionLink());
		} else if (menuType == 10) {
			
			titleText.setText(settings.getSectionNotice());
		}

        final ColorDrawable divider = new ColorDrawable(activity.getResources().getColor(ColorResources.color_divider));

		// Loaded before the adapter is built over this same list.
		menuItems.addAll(menuDbHelper.getExtendMenusByType(menuType));
		
		// Built in code with ViewIds.menu_drag_handle and added to list_container below, not
		// inflated from the layout.
		dragListView = new DragListView(activity, ViewIds.menu_drag_handle);
		dragListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Dragging starts off; only setEditMode(true) turns it on.
		dragListView.setDragEnabled(false);
		dragListView.setOnItemClickListener(itemClickListener);
		dragListView.setVerticalFadingEdgeEnabled(false);
		dragListView.setVerticalScrollBarEnabled(false);
		dragListView.setHorizontalFadingEdgeEnabled(false);
		dragListView.setHorizontalScrollBarEnabled(false);
		dragListView.setSelector(android.R.color.transparent);
		dragListView.setDragEnabled(false);
		dragListView.setDivider(divider);
		dragListView.setDividerHeight(1);
		// Single choice with a transparent selector lets a row be chosen without a highlight.
		dragListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dragListView.setHeightCollapsed(1);
		

		dragListView.setDropListener(dropListener);
		
		menuAdapter = new DragListAdapter(activity, menuItems);
		// Row view events from the adapter go to the helper listener built with this fragment.
		menuAdapter.setOnGetListViewEventListener(adapterListener);
		dragListView.setAdapter(menuAdapter);
		
		ViewGroup container2 = (ViewGroup)ViewUtils.findView(fragmentView, ViewIds.list_container);
		// The list shows only after it is added to the container in the inflated layout.
		container2.addView(dragListView);
		
		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
	}
	
	/**
	 * Both branches notify the adapter so every row is drawn again in the new mode; false gives
	 * the edit label, true the done label.
	 */
	void setEditMode(boolean isEdit) {
		
		editMode = isEdit;
		dragListView.setDragEnabled(isEdit);
		if (isEdit == false) {
			
			rightButton.setText(StringResourceIds.action_edit);
			menuAdapter.notifyDataSetChanged();
		} else {
			
			rightButton.setText(StringResourceIds.action_done);
			menuAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Provider failures from the batch are thrown to the caller, and nothing is written row by
	 * row.
	 */
	final void saveMenuOrder() throws OperationApplicationException,
			RemoteException {

		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Apply all list order changes to the provider.
		for (int i = 0; i < menuItems.size(); i++) {
			
			TTTalkContent.ExtendMenu menu = (TTTalkContent.ExtendMenu) menuItems.get(i);
			ContentValues values = new ContentValues();
			// The order equals the list index: after the third row is dragged to the top, it gets
			// 0, and the former first and second rows get 1 and 2.
			values.put("extend_menu_order", i);
			// Each update targets one row through its menu code URI.
			operations.add(ContentProviderOperation.newUpdate(
					TTTalkContent.ExtendMenu.buildExtendMenuCodeUri(menu.menuCode)).withValues(values).build());
		}

		// An empty list sends no batch at all.
		if (!operations.isEmpty()) {
			
			activity.getContentResolver().applyBatch(TTTalkDBProvider.authority, operations);
		}
	}
}
