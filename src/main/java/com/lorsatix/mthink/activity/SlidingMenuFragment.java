/*
 * Builds the app's sliding side menu: a header with the signed-in user's name, department and
 * photo, a list of menu entries kept in menuItems, and a small footer. onCreate registers the
 * fragment with SyncDataController, and onDestroy removes it. In between, sync callbacks either
 * rebuild the whole list by starting a new SideMenuLoader over the shared contentLoader, or update
 * a single badge through refreshBadge. onViewCreated fills the header and starts the first load
 * with executeSerially, while later rebuilds use executeReplacing. The add helpers wrap store
 * objects in menu entries and append them to menuItems.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent.Channel;
import com.lorsatix.mthink.store.TTTalkContent.ExtendMenu;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.HeaderSlidingMenu;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;
import java.util.Iterator;

public class SlidingMenuFragment extends MenuFragment {
    static String TAG = "SlidingMenuFragment";

    SlidingMenuListener menuListener = null;
    LayoutInflater inflater = null;

    // HEADER
    private HeaderSlidingMenu headerView = null;

    // MENU LIST
    UiListView menuList = null;
    ItemAdapter adapter = null;
    Activity activity = null;
    /**
     * Singleton fetched once when the fragment is constructed; used to look up the current user
     * for the header.
     */
    TalkDataSet accountStore = TalkDataSet.getInstance();
    SettingStore settingsStore = null;
    AppSettings themeSettings = null;
    private RequestManager imageRequestManager = null;

    // DataSet
    private TaskRegistry contentLoader = new TaskRegistry();

    /**
     * Holds BundleBase subclasses. findChannelItem casts every entry to BundleBase and casts type 7
     * entries to BundleChannel.
     */
    ArrayList menuItems = new ArrayList();
    /**
     * Source of the stored, new and pending counts shown by refreshBadge.
     */
    BadgeCounter badgeCounter = BadgeCounter.getInstance();

    private AdapterView.OnItemClickListener itemClickListener = new SlidingMenuItemClickListener(this);

    private View.OnClickListener clickListener = new SlidingMenuProfileClickListener(this);

    private ListViewEventListener listEventListener = new SlidingMenuItemViewProvider(this);

    public static SlidingMenuFragment newInstance() {
        return new SlidingMenuFragment();
    }

    public void setMenuListener(SlidingMenuListener listener) {
        menuListener = listener;
    }

    /**
     * Only updates a row that currently has a view in menuList: it does nothing when the fragment
     * is not added, when no visible row's entry has defaultColor equal to defaultId, or when the
     * id is not one of the three handled below.
     */
    public void refreshBadge(int defaultId) {
        if (! isAdded()) {
            return;
        }

        MenuItemViewHolder header = findHeaderByType(defaultId);
        if (header == null) {
            return;
        }

        // badge ids: 1 stored, 5 new, 4 pending
        if (defaultId == 1) {
            // A positive count shows the formatted number on the row badge; zero or less hides it
            // with GONE so it takes no space.
            int count = badgeCounter.getStoredCount();
            if (count > 0) {
                header.itemBadge.setVisibility(View.VISIBLE);
                header.itemBadge.setText(TextFormatter.formatBadgeCount(count));
            } else {
                header.itemBadge.setVisibility(View.GONE);
            }
        } else if (defaultId == 5) {
            int count = badgeCounter.getNewCount();
            if (count > 0) {
                // The new count goes to sectionBadge rather than itemBadge, unlike the other two
                // cases.
                header.sectionBadge.setVisibility(View.VISIBLE);
                header.sectionBadge.setText(TextFormatter.formatBadgeCount(count));
            } else {
                header.sectionBadge.setVisibility(View.GONE);
            }
        } else if (defaultId == 4) {
            int count = badgeCounter.getPendingCount();
            if (count > 0) {
                header.itemBadge.setVisibility(View.VISIBLE);
                header.itemBadge.setText(TextFormatter.formatBadgeCount(count));
            } else {
                header.itemBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        settingsStore = SettingStore.getInstance(activity);
        themeSettings = AppSettings.getInstance(activity);

        // Request manager bound to this fragment, reused for every thumbnail the header loads.
        imageRequestManager = ImageLoader.getRequestManager(this);

        // Registration lasts until onDestroy removes it, so the callbacks below can run for as
        // long as this fragment exists.
        SyncDataController.getInstance(activity).addListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layout2.sliding_menu_fragment, container, false);
        this.inflater = inflater;

        // FRAGMENT HEADER
        headerView = (HeaderSlidingMenu)inflater.inflate(Layout2.header_sliding_menu, null);
        headerView.setOnClickListener(clickListener);

        // FRAGMENT FOOTER
        View footerView = new View(activity);
        // A plain 10dp white spacer that shares clickListener with the header.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(10.0F)));
        footerView.setBackgroundResource(ColorResources.color_white);
        footerView.setOnClickListener(clickListener);

        // MENU LIST
        menuList = (UiListView)ViewUtils.findView(v, ViewIds.menu_list);
        menuList.setDividerHeight(0);
        menuList.setOnGetListViewEventListener(listEventListener);
        // Header and footer are added before any adapter is set on menuList; older ListView
        // versions require addHeaderView to come before setAdapter.
        menuList.addHeaderView(headerView);
        menuList.addFooterView(footerView);
        menuList.setOnItemClickListener(itemClickListener);


        if (AppLogger.enabled) {AppLogger.debug("MTHINK", "onCreateView - create FragmentTemp View");}
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the header from the stored record for DeviceInfo's user id; with no record the
        // header keeps its layout values, and a null thumbUrl skips the photo load.
        UserRecord userInfo = accountStore.getUser(DeviceInfo.getUserId());
        if (userInfo != null) {
            headerView.nameText.setText(userInfo.userName);
            headerView.deptText.setText(userInfo.deptName);
            if (userInfo.thumbUrl != null) {
                ImageLoader.loadThumbnail(imageRequestManager, ServerAPIs.absoluteUrl(userInfo.thumbUrl), headerView.photoImage);
            }
        }

        SideMenuLoader loading = new SideMenuLoader(this, contentLoader);
        loading.executeSerially(new Void[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SyncDataController.getInstance(activity).removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * There is no pending state to resolve, so the host may always leave this fragment.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * The item arrays are ignored: any change to groups, extend menus, counts, channels or users
     * rebuilds the whole menu with a new loader.
     */
    @Override
    public void onGroupsChanged(TaskRegistry provider, Group[] items) {
        SideMenuLoader loading = new SideMenuLoader(this, contentLoader);
        loading.executeReplacing(new Void[0]);
    }

    @Override
    public void onExtendMenusChanged(TaskRegistry provider, ExtendMenu[] items) {
        SideMenuLoader loading = new SideMenuLoader(this, contentLoader);
        loading.executeReplacing(new Void[0]);
    }

    @Override
    public void onCountUpdated(TaskRegistry provider, int defaultId) {
        // The defaultId is not used here; a count update rebuilds everything instead of calling
        // refreshBadge.
        SideMenuLoader loading = new SideMenuLoader(this, contentLoader);
        loading.executeReplacing(new Void[0]);
    }

    @Override
    public void onChannelsChanged(TaskRegistry provider, Channel[] items) {
        SideMenuLoader loading = new SideMenuLoader(this, contentLoader);
        loading.executeReplacing(new Void[0]);
    }

    @Override
    public void onUsersRefresh(TaskRegistry provider) {
        SideMenuLoader loading = new SideMenuLoader(this, contentLoader);
        loading.executeReplacing(new Void[0]);
    }

    @Override
    public void onStringEvent(TaskRegistry provider, String messageId) {
        // String events and unread feed count changes both refresh badge 1; notice events refresh
        // 5, and poll events refresh 4.
        refreshBadge(1);

    }

    @Override
    public void onUnreadFeedCountChanged(TaskRegistry tasks) {
        refreshBadge(1);
    }

    @Override
    public void onNoticeRead(TaskRegistry provider, String messageId) {
        refreshBadge(5);

    }

    @Override
    public void onUnreadNoticeCountChanged(TaskRegistry provider) {
        refreshBadge(5);

    }
    @Override
    public void onPollUpdated(TaskRegistry tasks, Poll poll) {
        refreshBadge(4);
    }

    @Override
    public void onPendingPollCountChanged(TaskRegistry tasks) {
        refreshBadge(4);
    }

    @Override
    public void onMembersChanged(TaskRegistry provider, UserRecord[] items) {
        // getUserId must not be null, as equals is called on it; only the first member with that
        // id updates the header, then the loop stops.
        String userId = settingsStore.getUserId();
        for (UserRecord user : items) {
            if (userId.equals(user.userId)) {
                headerView.nameText.setText(user.userName);
                headerView.deptText.setText(user.deptName);
                ImageLoader.loadThumbnail(imageRequestManager, ServerAPIs.absoluteUrl(user.thumbUrl), headerView.photoImage);
                break;
            }
        }
    }

    /**
     * Only the four unread and mention types rebuild the menu; every other setting type is
     * ignored.
     */
    @Override
    public void onSettingChanged(int unreadType) {

        // unread and mention counts, overall (9, 10) and per group (16, 17)
        if (unreadType == 9 || unreadType == 10
            || unreadType == 16 || unreadType == 17) {
            SideMenuLoader loading = new SideMenuLoader(this, contentLoader);
            loading.executeReplacing(new Void[0]);
        }
    }

    @Override
    public void onBoolEvent(String channelId, boolean val) {
        // A null channel id is ignored; otherwise the subscribed flag is set on the Channel object
        // held by the matching menu entry, and the adapter is told to redraw without rebuilding
        // menuItems.
        if (channelId != null) {
            Channel channel = findChannelItem(channelId);
            if (channel != null) {
                channel.subscribed = val;

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan over menuItems returning the first channel entry with an equal channelId, or
     * null.
     */
    private Channel findChannelItem(String channelId) {
        Iterator iterator = menuItems.iterator();
        while (iterator.hasNext()) {
            BundleBase item = (BundleBase) iterator.next();
            // type 7 is a channel entry
            if (item.type == 7) {
                BundleChannel menuItem = (BundleChannel) item;
                Channel content = menuItem.channel;
                if (channelId.equals(content.channelId)) {
                    return content;
                }
            }
        }

        return null;
    }


    /**
     * Walks only the child views menuList currently holds, skipping those with a null tag; each
     * other tag is cast to MenuItemViewHolder, and the first whose entry's defaultColor equals
     * defaultId is returned.
     */
    private MenuItemViewHolder findHeaderByType(int defaultId) {
        for (int i = 0; i < menuList.getChildCount(); i++) {
            MenuItemViewHolder holder = (MenuItemViewHolder) menuList.getChildAt(i).getTag();
            if (holder == null || holder.menuItem.defaultColor != defaultId) {
                continue;
            }
            return holder;
        }
        return null;
    }

    /**
     * Each add helper wraps one store object, appends the entry to the end of menuItems and
     * returns it, so list order follows call order.
     */
    BundleBase addUserItem(Group profile) {
        BundleUserGroup item = new BundleUserGroup(profile.groupName);
        item.profile = profile;
        menuItems.add(item);
        return item;
    }

    BundleBase addGroupItem(Group group) {
        BundleContact item = new BundleContact(group.groupName);
        item.group = group;
        menuItems.add(item);
        return item;
    }

    BundleBase addChannelItem(Channel channel) {
        BundleChannel channelItem = new BundleChannel(channel.channelName);
        channelItem.channel = channel;
        menuItems.add(channelItem);

        return channelItem;
    }

    BundleBase addExtendMenuItem(ExtendMenu menu) {
        BundleSetting settingItem = new BundleSetting(menu.menuName);
        // menu type 10 gets the fixed limit 999, others take it from the link type
        if (menu.menuType == 10) {
            settingItem.limit = 999;
        } else {
            // Any other menu type needs a numeric linkType: "3" gives limit 3, while a null or
            // non-numeric value makes parseInt throw NumberFormatException.
            settingItem.limit = Integer.parseInt(menu.linkType);
        }
        // The link text, menu code and download URL are copied into the tag, subtitle and imageUrl
        // fields.
        settingItem.tag = menu.linkText;
        settingItem.subtitle = menu.menuCode;
        settingItem.imageUrl = menu.downloadUrl;

        menuItems.add(settingItem);
        return settingItem;
    }
}
