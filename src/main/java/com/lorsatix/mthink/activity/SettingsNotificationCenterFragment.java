/*
 * Shows notification center settings as four rows: two switch rows whose states come from
 * AppSettings, and two delete rows. onCreate records the notice center flags before anything on
 * this screen can change them. isReady later compares that record with the current flags. When
 * they differ and a listener is set, the listener receives the recorded value and the fragment
 * reports that it is not ready.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingsNotificationCenterFragment extends TTTalkFragment {

	private static String TAG = SettingsNotificationCenterFragment.class.getSimpleName();

	public static SettingsNotificationCenterFragment newInstance() {
		return new SettingsNotificationCenterFragment();
	};
	
	@Override
	public int getDefaultIndex() {
		return 23;
	}

	/**
	 * Set through setListener. While it is null, isReady never notifies anyone and always returns
	 * true.
	 */
	NotificationCenterCallback listener = null;
	
	public void setListener(NotificationCenterCallback listener) {
		this.listener = listener;
	}

	LayoutInflater inflater = null;
	Activity activity = null;
	
	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;

	UiListView listView = null;
	ItemAdapter adapter = null;
	private ArrayList items = new ArrayList();

	SyncDataController dataManager = null;
	AppSettings settings = null;
	
	/**
	 * Notice center flags read once in onCreate; isReady compares the current flags against this
	 * value.
	 */
	int initialValue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this.getActivity();
		this.dataManager = SyncDataController.getInstance(activity);
		this.settings = AppSettings.getInstance(this.activity);
		this.initialValue = this.settings.getNoticeCenterFlags();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(Layout2.settings_noti_fragment, container, false);

		this.inflater = inflater;

		View titleBar = ViewUtils.findView(view, ViewIds.layout_title);
		this.titleText = (TextView) ViewUtils.findView(titleBar, ViewIds.title_title_text);
		this.leftButton = (Button) ViewUtils.findView(titleBar, ViewIds.title_left_button);
		this.rightButton = (Button) ViewUtils.findView(titleBar, ViewIds.title_right_button);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.leftButton.setOnClickListener(this.clickListener);
		this.leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
		this.titleText.setText(StringResourceIds.settings_notification_center);
				
		listView = (UiListView) ViewUtils.findView(view, ViewIds.list_view);
		listView.setOnGetListViewEventListener(this.eventListener);		
		listView.setOnItemClickListener(this.itemClickListener);
		
		Resources resources = this.activity.getResources();

		// Cleared so that a recreated view does not add the four rows a second time.
		this.items.clear();
		// BundleMessage(row type, item id, label)
		BundleMessage itemFeed = new BundleMessage(2, 1,
				resources.getString(StringResourceIds.settings_notification_center_feed))
				.setFlag(Boolean.valueOf(this.settings.isNoticeCenterInAppEnabled()));
		itemFeed.title = getResources().getString(StringResourceIds.settings_notification_section_receive);
		this.items.add(itemFeed);

		// The second switch takes its state from the push setting, as the first took its state
		// from the in-app setting.
		BundleMessage itemComment = new BundleMessage(2, 2,
				resources.getString(StringResourceIds.settings_notification_center_comment))
				.setFlag(Boolean.valueOf(this.settings.isNoticeCenterPushEnabled()));
		this.items.add(itemComment);

		// The delete rows reuse the feed and comment labels, and the first of them carries the
		// action_delete string as its title.
		BundleMessage itemDeleteFeed = new BundleMessage(0, 4,
				resources.getString(StringResourceIds.settings_notification_center_feed));
		itemDeleteFeed.title = getResources().getString(StringResourceIds.action_delete);
		items.add(itemDeleteFeed);

		BundleMessage itemDeleteComment = new BundleMessage(0, 5,
				resources.getString(StringResourceIds.settings_notification_center_comment));
		items.add(itemDeleteComment);
		
		// The adapter is built over items, and item clicks go to the
		// NotificationCenterItemClickListener attached above.
		adapter = listView.createListAdapter(activity, items);
		listView.setAdapter(adapter);

		return view;
	};

	@Override
	public boolean isReady() {
		boolean ready = true;
		int finalFlag = settings.getNoticeCenterFlags();
		if ( initialValue != finalFlag && listener != null ) {
			listener.onNotificationTypeChanged(this, initialValue);				
			ready = false;
		} 		
		return ready;
	};

	/**
	 * Same scan as in SettingsFragment: returns the first row whose count equals the value, or
	 * null.
	 */
	BundleMessage findItemByType(int countType) {
		for (Iterator iter = this.items.iterator(); iter.hasNext();) {
			BundleMessage item = (BundleMessage) iter.next();
			if ( item.count == countType ) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};
		
	/**
	 * Created when the fragment is constructed, each holding this fragment, and used for the back
	 * button, list item clicks and row views.
	 */
	private View.OnClickListener clickListener = new NotificationCenterClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new NotificationCenterItemClickListener(this);
	private ListViewEventListener eventListener = new NotificationCenterViewFactory(this);

}
