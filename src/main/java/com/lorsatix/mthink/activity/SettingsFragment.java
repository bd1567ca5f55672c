/*
 * Builds the settings list as BundleMessage rows in a field list, passes that list to an adapter
 * created by UiListView, and wires three listener objects that each hold this fragment. onCreate
 * must run first, because onCreateView reads the activity, the AppSettings instance and the Glide
 * manager that it stores. Rows are later found with findItemByType, so setNotificationEnabled can
 * change one row's text and the visibility of the do-not-disturb rows in place and then refresh
 * the adapter. The profile photo comes from the TalkDataSet user for the current DeviceInfo user
 * id, or is set again through bindProfile.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.CircleImageView;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Settings screen built from BundleMessage rows. The row set depends on DeviceInfo.isSoundEnabled():
 * when it is true, only notification, do-not-disturb and account rows are built. Otherwise the
 * profile header, notification center and general display rows are added too.
 */
public class SettingsFragment extends MenuFragment {

	private static String TAG = SettingsFragment.class.getSimpleName();

	/**
	 * Set through setListener; stays null until then.
	 */
	OnSettingsChangeListener listener = null;
	LayoutInflater inflater = null;

	Activity activity = null;

	private View titleBar = null;
	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;
	
	private CircleImageView userPhoto = null;
	private TextView userName = null;

	UiListView listView = null;
	ItemAdapter adapter = null;
	/**
	 * Row list given to the adapter in onCreateView. It outlives the view, so onCreateView clears
	 * it before filling it again.
	 */
	private ArrayList items = new ArrayList();
	private TalkDataSet store = TalkDataSet.getInstance();
    
    private RequestManager glideManager = null;
	AppSettings settings = null;
    
    Calendar calendar = Calendar.getInstance();

	public static SettingsFragment newInstance() {
		return new SettingsFragment();
	};
	
	@Override
	public int getDefaultIndex() {
		return 16;
	}
	
	/**
	 * Labels the notification row on or off and works out which do-not-disturb rows show. The
	 * switch shows only when notifications are enabled, and the start and end rows only when they
	 * are enabled and the repeat setting is on. For example, enabled true with repeat false shows
	 * the switch and hides both time rows. Returns early when the fragment is not attached,
	 * because getResources would then throw IllegalStateException.
	 */
	public void setNotificationEnabled(boolean enabled) {
		if ( !isAdded() ) {
			return;
		}
		// item 0: notification on/off row
		BundleMessage item = findItemByType(0);
		// If the notification row is missing, nothing changes, and the adapter is not refreshed
		// either.
		if ( item != null ) {
			if ( enabled ) {
				item.text2 = getResources().getString(StringResourceIds.settings_value_on);
			} else {
				item.text2 = getResources().getString(StringResourceIds.settings_value_off);
			}
			boolean dnd = settings.isNoDisturbRepeat();
			// items 3, 4, 5: do-not-disturb switch, start time, end time
			BundleMessage itemDnd = findItemByType(3);
			itemDnd.setVisible(enabled);
			BundleMessage itemTo = findItemByType(5);
			itemTo.setVisible(enabled && dnd);
			BundleMessage itemFrom = findItemByType(4);
			itemFrom.setVisible(dnd & enabled);
			// Needed so the list redraws the changed text and visibility.
			adapter.notifyDataSetChanged();
		}
	}

	public void setListener(OnSettingsChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Loads the user's thumbnail into the header photo. onCreate must have set the Glide manager
	 * and onCreateView must have set userPhoto first.
	 */
	public void bindProfile(UserRecord user) {
		ImageLoader.loadInto(glideManager, ServerAPIs.absoluteUrl(user.thumbUrl), userPhoto);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored here because onCreateView and the text helpers use the activity, the settings and
		// the Glide manager, and onCreate runs before onCreateView.
		this.activity = this.getActivity();
		this.settings = AppSettings.getInstance(this.activity);
		this.glideManager = ImageLoader.with(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		final View view = inflater.inflate(Layout2.settings_fragment, container, false);

		this.inflater = inflater;
		if ( AppLogger.enabled ) {
			AppLogger.debug(TAG, "onCreateView - create view of ChattListFragment");
		}

		this.titleBar = ViewUtils.findView(view, ViewIds.layout_title);
		this.titleBar.setVisibility(View.VISIBLE);
		this.titleText = (TextView) ViewUtils.findView(this.titleBar, ViewIds.title_title_text);
		this.leftButton = (Button) ViewUtils.findView(this.titleBar, ViewIds.title_left_button);
		this.rightButton = (Button) ViewUtils.findView(this.titleBar, ViewIds.title_right_button);
		// Only the left back button is used. The right button is INVISIBLE, so it is hidden but
		// still takes its layout space.
		this.rightButton.setVisibility(View.INVISIBLE);
		this.leftButton.setOnClickListener(this.clickListener);
		this.leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
		this.titleText.setText(StringResourceIds.settings_title);
		
		// Inflated with no parent, so it can be added to the list as a header instead of joining
		// the layout.
		View viewProfile = inflater.inflate(Layout2.header_setting_profile, null);
		this.userPhoto = (CircleImageView) ViewUtils.findView(viewProfile, ViewIds.user_photo_image);
		this.userName = (TextView) ViewUtils.findView(viewProfile, ViewIds.user_name_text);
		this.userName.setText(StringResourceIds.settings_my_profile);
		
		viewProfile.setOnClickListener(clickListener);

		listView = (UiListView) ViewUtils.findView(view, ViewIds.list_view);
		listView.setOnGetListViewEventListener(this.eventListener);
		
		// Added before setAdapter below, and only when sound is not enabled. In the other case the
		// header and its click listener are never shown.
		if ( !DeviceInfo.isSoundEnabled() ) {
			listView.addHeaderView(viewProfile);
		}
		
		listView.setOnItemClickListener(this.itemClickListener);
		
		// items is a field that survives view recreation, so without clearing it a second
		// onCreateView would add every row again.
		items.clear();
		Resources resources = this.activity.getResources();
		
		// BundleMessage(row type, item id, label)
		if ( DeviceInfo.isSoundEnabled() ) {
			boolean isOn = this.settings.isNotificationSoundEnabled();
			BundleMessage itemAlarm = new BundleMessage(1, 0,
					resources.getString(StringResourceIds.settings_notification_onoff));
			if ( isOn ) {
				itemAlarm.setText(resources.getString(StringResourceIds.settings_value_on));
			} else {
				itemAlarm.setText(resources.getString(StringResourceIds.settings_value_off));
			}
			itemAlarm.title = resources.getString(StringResourceIds.settings_section_notification);
			items.add(itemAlarm);
			
			boolean setDnd = this.settings.isNoDisturbRepeat();
			BundleMessage itemDnd = new BundleMessage(2, 3,
					resources.getString(StringResourceIds.settings_do_not_disturb)).setFlag(setDnd);
			itemDnd.title = resources.getString(StringResourceIds.settings_section_do_not_disturb);
			// The do-not-disturb switch is hidden while notifications are off, the same rule
			// setNotificationEnabled applies later.
			itemDnd.setVisible(isOn);
			items.add(itemDnd);
			
			long dndStart = this.settings.getNoDisturbStart();
			long dndEnd = this.settings.getNoDisturbEnd();
			// A stored start of 0 means no period has been saved. Both rows then default to now
			// and one hour later: a start of 1,000 ms gives an end of 3,601,000 ms.
			if ( dndStart == 0 ) {
				dndStart = System.currentTimeMillis();
				dndEnd = dndStart + 3600000L; // one hour
			}
			BundleMessage itemFrom = new BundleMessage(3, 4,
					resources.getString(StringResourceIds.settings_do_not_disturb_from)).setTimestamp(dndStart)
					.setVisible(setDnd && isOn);
			items.add(itemFrom);
			BundleMessage itemTo = new BundleMessage(3, 5,
					resources.getString(StringResourceIds.settings_do_not_disturb_to)).setTimestamp(dndEnd)
					.setVisible(setDnd && isOn);
			items.add(itemTo);
			
			BundleMessage itemEtc = new BundleMessage(0, 13,
					resources.getString(StringResourceIds.settings_etc_program));
			itemEtc.title = resources.getString(StringResourceIds.settings_section_etc);
			items.add(itemEtc);
			
			BundleMessage itemPassword = new BundleMessage(0, 14,
					resources.getString(StringResourceIds.settings_my_profile_change_password));
			items.add(itemPassword);
			
			BundleMessage itemLogout = new BundleMessage(0, 15,
					resources.getString(StringResourceIds.settings_etc_logout));
			items.add(itemLogout);
		} else {			
			boolean isOn = this.settings.isNotificationSoundEnabled();
			BundleMessage itemAlarm = new BundleMessage(1, 0,
					resources.getString(StringResourceIds.settings_notification_onoff));
			if ( isOn ) {
				itemAlarm.setText(resources.getString(StringResourceIds.settings_value_on));
			} else {
				itemAlarm.setText(resources.getString(StringResourceIds.settings_value_off));
			}
			itemAlarm.title = resources.getString(StringResourceIds.settings_section_notification);
			items.add(itemAlarm);
			
			BundleMessage itemCenter = new BundleMessage(0, 1,
					resources.getString(StringResourceIds.settings_notification_center));
			items.add(itemCenter);
			
			boolean setDnd = this.settings.isNoDisturbRepeat();
			BundleMessage itemDnd = new BundleMessage(2, 3,
					resources.getString(StringResourceIds.settings_do_not_disturb)).setFlag(setDnd);
			itemDnd.title = resources.getString(StringResourceIds.settings_section_do_not_disturb);
			itemDnd.setVisible(isOn);
			items.add(itemDnd);
			
			long dndStart = this.settings.getNoDisturbStart();
			long dndEnd = this.settings.getNoDisturbEnd();
			if ( dndStart == 0 ) {
				dndStart = System.currentTimeMillis();
				dndEnd = dndStart + 3600000L; // one hour
			}
			BundleMessage itemFrom = new BundleMessage(3, 4,
					resources.getString(StringResourceIds.settings_do_not_disturb_from)).setTimestamp(dndStart)
					.setVisible(setDnd);
			// This later call decides the row's visibility: setDnd && isOn replaces the earlier
			// setVisible(setDnd), which matches the other branch.
			itemFrom.setVisible(setDnd && isOn);
			items.add(itemFrom);
			BundleMessage itemTo = new BundleMessage(3, 5,
					resources.getString(StringResourceIds.settings_do_not_disturb_to)).setTimestamp(dndEnd)
					.setVisible(setDnd);
			itemTo.setVisible(setDnd && isOn);
			items.add(itemTo);
									
			// The general section rows show the current stored value as text produced by the
			// helper methods below.
			BundleMessage itemImageSize = new BundleMessage(1, 7,
					resources.getString(StringResourceIds.settings_general_attach_image_size))
					.setText(getAttachImageSizeText(resources));
			itemImageSize.title = resources.getString(StringResourceIds.settings_section_general);
			items.add(itemImageSize);
			
			BundleMessage itemPreview = new BundleMessage(1, 8,
					resources.getString(StringResourceIds.settings_preview))
					.setText(getPreviewText(resources));
			items.add(itemPreview);
										
			BundleMessage itemShowSideMenuGroupCount = new BundleMessage(1, 9,
					resources.getString(StringResourceIds.settings_side_menu_group_showcount))
					.setText(getGroupShowCountText(resources));
			items.add(itemShowSideMenuGroupCount);
										
			BundleMessage itemShowSideMenuChannelCount = new BundleMessage(1, 10,
					resources.getString(StringResourceIds.settings_side_menu_channel_showcount))
					.setText(getChannelShowCountText(resources));
			items.add(itemShowSideMenuChannelCount);
			
			final SettingStore prefsHelper = SettingStore.getInstance(activity);						
			final String noticeTitle = prefsHelper.getSectionNotice();
			final String linkTitle = prefsHelper.getSectionLink();
			
			// The notice and link count rows are added only when SettingStore holds a non-empty
			// section title, which is put into the row label. A null or empty title leaves the row
			// out.
			if ( !TextUtils.isEmpty(noticeTitle) ) {		
				BundleMessage itemShowSideMenuNotiCount = new BundleMessage(1, 16,
						getString(StringResourceIds.settings_side_menu_extendmenu_showcount, noticeTitle))
						.setText(getNotiShowCountText(resources));
				items.add(itemShowSideMenuNotiCount);			
			}
						
			if ( !TextUtils.isEmpty(linkTitle) ) { 
				BundleMessage itemShowSideMenuLinkCount = new BundleMessage(1, 17,
						getString(StringResourceIds.settings_side_menu_extendmenu_showcount, linkTitle))
						.setText(getLinkShowCountText(resources));
				items.add(itemShowSideMenuLinkCount);
			}
									
			boolean isFeedAllWithChannel = this.settings.isFeedAllWithChannel();
			BundleMessage itemFeedAllWithChannel = new BundleMessage(2, 11,
					resources.getString(StringResourceIds.settings_feed_show_all_with_channel))
					.setFlag(isFeedAllWithChannel);
			items.add(itemFeedAllWithChannel);
						
			BundleMessage itemEtc = new BundleMessage(0, 13,
					resources.getString(StringResourceIds.settings_etc_program));
			itemEtc.title = resources.getString(StringResourceIds.settings_section_etc);
			items.add(itemEtc);
		}
		// The adapter is built over the items list. setNotificationEnabled edits rows in this same
		// list and then calls notifyDataSetChanged.
		adapter = listView.createListAdapter(activity, items);
		listView.setAdapter(adapter);
		
		// Load User info
		UserRecord user = store.getUser(DeviceInfo.getUserId());
		if ( user != null ) {
			ImageLoader.loadInto(glideManager, ServerAPIs.absoluteUrl(user.thumbUrl), this.userPhoto);
		}
			
		return view;
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	};

	@Override
	public void onResume() {
		super.onResume();
		if ( AppLogger.enabled ) {
			AppLogger.info(TAG, "onResume - Fragment Chatt");
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		if ( AppLogger.enabled ) {
			AppLogger.info(TAG, "onPause - Fragment Chatt");
		}
	};
	
	/**
	 * Always returns true here, unlike the notification center fragment, which compares its flags
	 * before reporting ready.
	 */
	@Override
	public boolean isReady() {
		return true;
	};
	
	/**
	 * Maps the stored preview line count to its label. Values 1, 2, 4 and 5 have their own
	 * strings, and any other value gets the three-line label, including 3 itself and values such
	 * as 0 or 7.
	 */
	private String getPreviewText(Resources resources) {
		int pline = settings.getPreviewLine();						
		if ( pline == 1 ) {
			return resources.getString(StringResourceIds.settings_preview_1_line);
		} else if ( pline == 2 ) {
			return resources.getString(StringResourceIds.settings_preview_2_line);
		} else if ( pline == 4 ) {
			return resources.getString(StringResourceIds.settings_preview_4_line);
		} else if ( pline == 5 ) {
			return resources.getString(StringResourceIds.settings_preview_5_line);
		} else {
			return resources.getString(StringResourceIds.settings_preview_3_line);
		}
	}
		
	/**
	 * Each count helper formats its resource string, passing the matching count from AppSettings
	 * as the argument.
	 */
	String getGroupShowCountText(Resources resources) {
		return resources.getString(StringResourceIds.settings_side_menu_group_showcount_line, 
				settings.getSideMenuGroupCount());
	}
		
	String getChannelShowCountText(Resources resources) {
		return resources.getString(StringResourceIds.settings_side_menu_channel_showcount_line, 
				settings.getSideMenuChannelCount());
	}
			
	String getNotiShowCountText(Resources resources) {
		return resources.getString(StringResourceIds.settings_side_menu_noti_showcount_line, 
				settings.getKeySideMenuNoticeCount());
	}
			
	String getLinkShowCountText(Resources resources) {
		return resources.getString(StringResourceIds.settings_side_menu_link_showcount_line, 
				settings.getKeySideMenuLinkCount());
	}

	/**
	 * Maps image quality 3 to the large label and 1 to the small label. Every other value, such as
	 * 2 or 0, shows the normal label.
	 */
	private String getAttachImageSizeText(Resources resources) {
		int quality = settings.getImageQuality();
		if ( quality == 3 ) {
			return resources.getString(StringResourceIds.settings_value_large);
		} else if ( quality == 1 ) {
			return resources.getString(StringResourceIds.settings_value_small);
		} else {
			return resources.getString(StringResourceIds.settings_value_normal);
		}
	}
	
	/**
	 * Scans the rows in order and returns the first whose count field equals the value, or null
	 * when none matches. If two rows match, only the first is found.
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

	/**
	 * Created once when the fragment is constructed, each holding this fragment. onCreateView
	 * attaches them to the back button, the profile header and the list.
	 */
	private View.OnClickListener clickListener = new SettingsClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);
	private ListViewEventListener eventListener = new SettingsItemViewFactory(this);

}
