/*
 * Shows a list of notification settings, either for one group when the arguments carry a group id
 * or for the whole app when they don't. onCreate reads the arguments, looks the group up and
 * records its notification value in state. onCreateView fills items with BundleMessage rows, adds
 * a group header or footer button depending on the user's membership and the group type, and hands
 * items to the list adapter. Clicks and row views go to helper listeners that each hold this
 * fragment. isReady later compares the recorded value with the stored one and reports a change to
 * the listener.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.GroupAlarm;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;

public class SettingsNotificationFragment extends TTTalkFragment {

	/**
	 * Tag passed to every AppLogger call in this class.
	 */
	static String TAG = "SettingsNotificationFragment";

	/**
	 * Receives onBackClicked when the group can't be found and onValueSelected from isReady; it
	 * stays null until setListener is called.
	 */
	SettingsNotificationListener listener = null;

	LayoutInflater inflater = null;
	Activity activity = null;

	private boolean hasTitle = false;

	/**
	 * Null selects app-wide mode; otherwise every settings read goes through
	 * settingsManager.getStore(groupId).
	 */
	String groupId;
	Group group = null;
	TalkDataSet groupManager = TalkDataSet.getInstance();

	private View titleBackground = null;
	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;

	private View header = null;
	private UiListView listView = null;
	ItemAdapter adapter = null;
	/**
	 * Rows shown by the adapter, which is built from this same list, so setRingtone can edit a row
	 * in place and then notify the adapter.
	 */
	private ArrayList items = new ArrayList();

	private RequestManager requestManager = null;

	private AppSettings settingsManager = null;

	private boolean themeEnabled = false;

	/**
	 * Notification value read once in onCreate; isReady compares it with getCurrentState to detect
	 * a change. It stays 0 if the group lookup fails.
	 */
	int state = 0;

	HttpMethodRequestTask dataHolder = null;

	/**
	 * Same arguments as newInstance plus the theme flag, which makes onCreateView paint the title
	 * bar with the group's palette colour.
	 */
	public static SettingsNotificationFragment newThemedInstance(String groupId) {
		Bundle b = new Bundle();
		b.putBoolean("tttalk_fragment_title_has", true);
		b.putString("tttalk_fragment_group_id", groupId);
		b.putBoolean("tttalk_fragment_group_theme", true);

		SettingsNotificationFragment f = new SettingsNotificationFragment();
		f.setArguments(b);
		return f;
	}

	public static SettingsNotificationFragment newInstance(String groupId) {
		Bundle b = new Bundle();
		b.putBoolean("tttalk_fragment_title_has", true);
		b.putString("tttalk_fragment_group_id", groupId);

		SettingsNotificationFragment f = new SettingsNotificationFragment();
		f.setArguments(b);
		return f;
	}

	/**
	 * No group id is stored, so the fragment runs in app-wide mode, and with no title flag the
	 * title bar shows the on/off string instead of a group name.
	 */
	public static SettingsNotificationFragment newInstanceWithoutTitle() {

		Bundle b = new Bundle();
		b.putBoolean("tttalk_fragment_title_has", false);

		SettingsNotificationFragment f = new SettingsNotificationFragment();
		f.setArguments(b);
		return f;
	}

	@Override
	public int getDefaultIndex() {
		return 22;
	}

	public boolean isThemeEnabled() {
		return this.themeEnabled;
	}

	/**
	 * Name and thumbnail come from the group argument, while the null check is on the group loaded
	 * in onCreate. header is only non-null when the user is the owner or a leader (member 1 or 2).
	 */
	public void updateGroupHeader(Group group) {
		if (!isAdded()) {
			return;
		}
		if (this.group == null)
			return;

		if (header != null) {

			ImageView photo = (ImageView) ViewUtils.findView(header, ViewIds.group_photo_image);

			TextView nameText = (TextView) ViewUtils.findView(header, ViewIds.group_name_text);

			nameText.setText(group.groupName);
			String url = ServerAPIs.absoluteUrl(group.thumbUrl);

			ImageLoader.loadImage(requestManager, url, photo);
		}


	}

	/**
	 * title is only tested for emptiness. A non-empty title makes the row text be re-read from the
	 * stored ringtone uri, so the new uri must be saved before this call.
	 */
	public void setRingtone(String title) {
		if (!isAdded()) {
			return;
		}

		if (!TextUtils.isEmpty(title)) {
			String ringToneTitle = getRingtoneTitle(getResources(), getRingtoneUri());
			if (ringToneTitle == null) {
				AppLogger.error(TAG, "setRingTone - ringToneTitle is NULL !!!");
				return;
			}

			// Changes only the row whose count is 2. A missing row is skipped, but the adapter is
			// still notified.
			BundleMessage item = findItem(2);
			if (item != null) {
				item.text2 = ringToneTitle;
			}
		} else {
			BundleMessage item = findItem(2);
			if (item != null) {
				// An empty title means no ringtone, so the row shows the silent label.
				item.text2 = getResources().getString(StringResourceIds.settings_notification_ringtone_silent);
			}
		}

		// adapter is created in onCreateView, so this needs the view to have been built.
		adapter.notifyDataSetChanged();
	}

	public void setListener(SettingsNotificationListener l) {
		listener = l;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppLogger.enabled) {
			AppLogger.debug(TAG, "onCreate - [SettingsNotificationFragment] create Fragment");
		}
		// Kept for getRingtoneTitle and onCreateView, which use it for resources, RingtoneManager
		// and the adapter.
		activity = getActivity();
		settingsManager = AppSettings.getInstance(activity);

		requestManager = ImageLoader.createRequestManager(this);

		Bundle a = getArguments();

		// Keys match those written by the factory methods; a missing key reads as false, or as
		// null for the group id.
		this.hasTitle = a.getBoolean("tttalk_fragment_title_has", false);
		this.themeEnabled = a.getBoolean("tttalk_fragment_group_theme", false);
		groupId = a.getString("tttalk_fragment_group_id");
		// With an unknown group id the fragment logs, asks the listener to go back and stops.
		// group stays null, so onCreateView builds rows without a header or footer.
		if (groupId != null) {
			group = groupManager.getGroup(groupId);
			if (group == null) {
				if (AppLogger.enabled) {
					AppLogger.error(TAG, "onCreate - mGroup is NULL !!!");
				}
				if (listener != null) {
					listener.onBackClicked(this);
				}
				return;
			}
			GroupAlarm store = settingsManager.getStore(groupId);
			state = store.getNotification();

		} else {
			state = settingsManager.getNotificationFlags();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(Layout2.settings_noti_fragment, container, false);
		this.inflater = inflater;

		View titleView = ViewUtils.findView(v, ViewIds.layout_title);
		titleBackground = ViewUtils.findView(titleView, ViewIds.title_background);
		titleText = (TextView) ViewUtils.findView(titleView, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(titleView, ViewIds.title_left_button);
		rightButton = (Button) ViewUtils.findView(titleView, ViewIds.title_right_button);

		// Only the left button is used; it goes back through clickListener.
		rightButton.setVisibility(View.INVISIBLE);

		leftButton.setOnClickListener(clickListener);
		leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
		// With a title the group name is shown, or the title text is left unset when no group was
		// loaded; without a title the generic on/off string is used.
		if (hasTitle) {
			if (group != null) {
				titleText.setText(group.groupName);
			}

			if (themeEnabled && group != null) {
				int color = AppConfig.getPaletteColor(group.groupColor);
				titleBackground.setBackgroundColor(color);
			}

		} else {
			titleText.setText(StringResourceIds.settings_notification_onoff);
		}

		listView = (UiListView) ViewUtils.findView(v, ViewIds.list_view);
		listView.setOnGetListViewEventListener(eventListener);
		listView.setOnItemClickListener(itemClickListener);

		Resources resources = activity.getResources();

		// Cleared so that a rebuilt view does not add its rows a second time to the list the
		// adapter shares.
		items.clear();

		if (groupId != null) {

			final GroupAlarm store = settingsManager.getStore(groupId);

			// The on/off row is shown only when the app-wide sound switch is on. The other group
			// rows need both that switch and the group's own sound flag, so turning either off
			// hides them.
			boolean master = settingsManager.isNotificationSoundEnabled();
			boolean groupNoti = store.isSoundEnabled();

			String userId = DeviceInfo.getUserId();
			ChatRoomEntry user = groupManager.getUserGroup(userId, groupId);

			// 초대 수락/거절
			if (FeatureFlags.isInviteEmailEnabled() && user != null && group != null && group.groupType == 20) {
				// Only the owner (1) or a leader (2) of a type 20 group gets the invite row, and
				// only when the invite feature flag is on.
				if (user.member == 1 || user.member == 2) {
					BundleMessage si = new BundleMessage(1, 8,
							resources.getString(StringResourceIds.settings_notification_center_invite));
					si.title = resources.getString(StringResourceIds.settings_section_invite);
					items.add(si);
				}
			}

			BundleMessage si = new BundleMessage(2, 1,
					resources.getString(StringResourceIds.settings_notification_center_onoff))
					.setFlag(store.isSoundEnabled());
			si.title = resources.getString(StringResourceIds.settings_section_notification);
			si.setVisible(master);
			items.add(si);

			si = new BundleMessage(1, 2,
					resources.getString(StringResourceIds.settings_notification_center_sound))
					.setText(getRingtoneTitle(resources, store.getRingtone()));
			si.setVisible(groupNoti && master);
			items.add(si);

			// The feed row shows the group's vibrate flag, and the comment and chat rows below
			// show its LED and popup flags.
			si = new BundleMessage(2, 4,
					resources.getString(StringResourceIds.settings_notification_center_feed))
					.setFlag(store.isVibrateEnabled());
			si.title = resources.getString(StringResourceIds.settings_notification_center_section_bbs);
			si.setVisible(groupNoti && master);
			items.add(si);

			si = new BundleMessage(2, 5,
					resources.getString(StringResourceIds.settings_notification_center_comment))
					.setFlag(store.isLedEnabled());
			si.setVisible(groupNoti && master);
			items.add(si);

			si = new BundleMessage(2, 7, resources.getString(StringResourceIds.main_title_chat))
					.setFlag(store.isPopupEnabled());
			si.setVisible(groupNoti && master);
			items.add(si);

			// With no user entry or no loaded group there is no header and no footer, only the rows.
			if (user != null && group != null) {

				// Members other than the owner (1) and leaders (2) get no header. A leave footer is
				// added only for type 20 groups.
				if (user.member != 1 && user.member != 2) {

					final View buttonView = inflater.inflate(Layout2.layout_footer_button, null);

					if (group.groupType == 20) {
						Button button = (Button) ViewUtils.findView(buttonView, ViewIds.footer_button);
						button.setText(StringResourceIds.action_leave);
						button.setOnClickListener(new GroupLeaveClickListener(this));

						listView.addFooterView(buttonView);
					}

					// In this branch the list gets no header, so updateGroupHeader finds header
					// null and does nothing.
					adapter = listView.createListAdapter(activity, items);
					listView.setAdapter(adapter);

				} else {

					// The header opens through the same clickListener as the back button; its
					// photo loads after the adapter is set.
					header = inflater.inflate(Layout2.header_setting_group, null);
					header.setOnClickListener(clickListener);

					ImageView photo = (ImageView) ViewUtils.findView(header, ViewIds.group_photo_image);

					TextView nameText = (TextView) ViewUtils.findView(header, ViewIds.group_name_text);

					nameText.setText(group.groupName);

					final View buttonView = inflater.inflate(Layout2.layout_footer_button, null);

					// On a type 20 group, the owner gets the drop button and a leader the leave
					// button.
					if (group.groupType == 20 && user.member == 1) {

						Button button = (Button) ViewUtils.findView(buttonView, ViewIds.footer_button);
						button.setText(StringResourceIds.action_group_drop);
						button.setOnClickListener(new DropGroupClickListener(this));

						listView.addFooterView(buttonView);

					} else if (group.groupType == 20) {

						Button button = (Button) ViewUtils.findView(buttonView, ViewIds.footer_button);
						button.setText(StringResourceIds.action_leave);
						button.setOnClickListener(new GroupLeaveClickListener(this));

						listView.addFooterView(buttonView);
					}

					adapter = listView.createListAdapter(activity, items);

					listView.addHeaderView(header);

					listView.setAdapter(adapter);

					String url = ServerAPIs.absoluteUrl(group.thumbUrl);
					ImageLoader.loadImage(requestManager, url, photo);


				}

			} else {

				// Reached when the user entry or the group is missing.
				adapter = listView.createListAdapter(activity, items);

				listView.setAdapter(adapter);
			}

		} else {

			// If DeviceInfo.isSoundEnabled is true, only on/off, sound and vibrate rows are built.
			// Otherwise three more rows follow, backed by the light, popup and silent flags. In
			// both cases every row but the first is hidden while the master switch is off.
			if (DeviceInfo.isSoundEnabled()) {

				boolean master = settingsManager.isNotificationSoundEnabled();

				BundleMessage si = new BundleMessage(2, 1,
						resources.getString(StringResourceIds.settings_notification_center_onoff));
				si.setFlag(master);
				si.title = resources.getString(StringResourceIds.settings_section_notification);
				items.add(si);

				si = new BundleMessage(1, 2,
						resources.getString(StringResourceIds.settings_notification_center_sound));
				si.setText(getRingtoneTitle(resources, settingsManager.getRingtone()));
				si.setVisible(master);
				items.add(si);

				si = new BundleMessage(2, 3,
						resources.getString(StringResourceIds.settings_notification_center_vibrate));
				si.setFlag(settingsManager.isNotificationVibrateEnabled());
				si.setVisible(master);
				items.add(si);

			} else {

				boolean master = settingsManager.isNotificationSoundEnabled();

				BundleMessage si = new BundleMessage(2, 1,
						resources.getString(StringResourceIds.settings_notification_center_onoff));
				si.setFlag(master);
				si.title = resources.getString(StringResourceIds.settings_section_notification);
				items.add(si);

				si = new BundleMessage(1, 2,
						resources.getString(StringResourceIds.settings_notification_center_sound));
				si.setText(getRingtoneTitle(resources, settingsManager.getRingtone()));
				si.setVisible(master);
				items.add(si);

				si = new BundleMessage(2, 3,
						resources.getString(StringResourceIds.settings_notification_center_vibrate));
				si.setFlag(settingsManager.isNotificationVibrateEnabled());
				si.setVisible(master);
				items.add(si);

				si = new BundleMessage(2, 4,
						resources.getString(StringResourceIds.settings_notification_center_feed));
				si.setFlag(settingsManager.isNotificationLightEnabled());
				si.title = resources.getString(StringResourceIds.settings_notification_center_section_bbs);
				si.setVisible(master);
				items.add(si);

				si = new BundleMessage(2, 5,
						resources.getString(StringResourceIds.settings_notification_center_comment))
						.setFlag(settingsManager.isNotificationPopupEnabled());
				si.setVisible(master);
				items.add(si);

				si = new BundleMessage(2, 7, resources.getString(StringResourceIds.main_title_chat))
						.setFlag(settingsManager.isNotificationSilentEnabled());
				si.setVisible(master);
				items.add(si);
			}

			adapter = listView.createListAdapter(activity, items);

			listView.setAdapter(adapter);

		}

		return v;

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean isReady() {

		// Passes the recorded value, not the current one. For example, with 3 recorded and 5
		// stored, the listener receives 3 and false is returned. With no listener a change is
		// ignored and true is returned.
		if (state != this.getCurrentState() && listener != null) {
			listener.onValueSelected(this, groupId, state);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reads the store again on each call, so it reflects changes the item click listener saved
	 * since onCreate.
	 */
	final int getCurrentState() {
		if (groupId != null) {
			return settingsManager.getStore(groupId).getNotification();
		} else {
			return settingsManager.getNotificationFlags();
		}
	}

	private String getRingtoneUri() {
		if (groupId != null) {
			return settingsManager.getStore(groupId).getRingtone();
		} else {
			return settingsManager.getRingtone();
		}
	}

	/**
	 * ringtoneUri must be non-null, because it is dereferenced by equals and by Uri.parse.
	 * App-provided entries from SettingsHolder are matched first by their selectionValue. System
	 * notification sounds are checked next, and anything else gets the default label.
	 */
	private String getRingtoneTitle(Resources resources, String ringtoneUri) {

		ArrayList ringtones = SettingsHolder.getSettings().getChildren(activity);
		if (ringtones != null) {
			for (RingToneItem entry : (ArrayList<RingToneItem>) ringtones) {
				if (ringtoneUri.equals(entry.selectionValue)) {
					return entry.title;
				}
			}
		}

		// getRingtonePosition returns -1 for a uri outside the notification list, so alarm or
		// ringtone-type uris fall through to the default label.
		RingtoneManager manager = new RingtoneManager(activity);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);

		int index = manager.getRingtonePosition(Uri.parse(ringtoneUri));
		if (index != -1) {
			Ringtone ringtone = RingtoneManager.getRingtone(activity, Uri.parse(ringtoneUri));
			if (ringtone != null) {
				return ringtone.getTitle(activity);
			}
		}

		return resources.getString(StringResourceIds.settings_notification_ringtone_default);
	}

	/**
	 * Returns the first row whose count equals type, or null when none does, for example before
	 * onCreateView has filled items.
	 */
	BundleMessage findItem(int type) {
		for (BundleMessage item : (ArrayList<BundleMessage>) items) {
			if (item.count == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * These listeners are created during field initialisation and each keeps a reference to this
	 * fragment.
	 */
	private View.OnClickListener clickListener = new NotificationFragmentClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new SettingsNotificationItemClickListener(this);

	private ListViewEventListener eventListener = new SettingsItemViewBuilder(this);
}
