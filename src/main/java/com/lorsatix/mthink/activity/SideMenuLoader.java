/*
 * Builds the sliding menu's rows. doInBackground reads groups, channels and extended menus from
 * the fragment's account store. onPostExecute then rebuilds outerFragment.menuItems in a fixed
 * order: feed entries (or a cached list), notices, basic groups, work groups, channels, links (or
 * cached messages), settings and logout. In each section the first row carries the section title
 * and icon, and a "show all" row follows any section that has data. The list fields are filled in
 * doInBackground and read in onPostExecute, so that order is required.
 */
package com.lorsatix.mthink.activity;

import android.content.res.Resources;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 사이드 메뉴 항목을 읽어와 목록을 구성한다.
 */
class SideMenuLoader extends CancellableTask<Void, Void, Void> {
	/**
	 * Raw lists from the account store. Their elements are cast to Group, Channel or ExtendMenu
	 * when they are read.
	 */
	private List basicGroups;
	private List workGroups;
	private List channels;
	private List noticeMenus;
	private List extendMenus;
	/**
	 * The fragment whose store, settings, menuItems, list view and adapter this task reads and
	 * fills.
	 */
	final SlidingMenuFragment outerFragment;

    /**
     * 생성자
     */
	public SideMenuLoader(SlidingMenuFragment slidingMenuFragment, TaskRegistry taskRegistry) {
		super(taskRegistry);
		outerFragment = slidingMenuFragment;
	}

    /**
     * background 작업을 수행한다.
     * @param voids 인자
     * @return 항상 null
     */
    @Override
	protected Void doInBackground(Void... voids) {
		// Groups of type 10 form the basic group section and type 20 the work group section.
		// Extended menus of type 20 are the links and type 10 the notices.
		basicGroups = outerFragment.accountStore.getGroupsByType(10);
		workGroups = outerFragment.accountStore.getGroupsByType(20);
		channels = outerFragment.accountStore.getVisibleChannels();
		extendMenus = outerFragment.accountStore.getExtendMenusByType(20);
		noticeMenus = outerFragment.accountStore.getExtendMenusByType(10);
		return null;
	}

    /**
     * background 작업이 완료된뒤에 수행된다.
     * @param aVoid 인자
     */
    @Override
	protected void onPostExecute(Void aVoid) {
		Resources resources = outerFragment.activity.getResources();

		// Clearing first makes each run rebuild the whole list instead of appending to the rows of
		// the previous run.
		outerFragment.menuItems.clear();

        SettingStore.getInstance(outerFragment.activity);
        final ArrayList<BundleBase> cachedConversationList = DeviceInfo.getCachedConversationList(outerFragment.activity);
        // A non-empty cached conversation list replaces all five built-in feed entries.
        if (cachedConversationList != null && cachedConversationList.size() > 0) {
            outerFragment.menuItems.addAll(cachedConversationList);
        } else {
            // 전체글, 내글, 읽지 않은글, 즐겨찾기, 설문 등
            // 피드 관련 메뉴
            // 전체글
            BundleBase allFeedItem = new BundleChatt(resources.getString(StringResourceIds.side_menu_all_feed));
            // defaultColor is the value MainMenuListener switches on: 0 all, 2 sent, 1 unread, 3
            // bookmark, 4 poll. selectedColor is the row icon drawable.
            allFeedItem.defaultColor = 0;
            allFeedItem.selectedColor = DrawableIds.menu_ic_all_feed;
            outerFragment.menuItems.add(allFeedItem);
            // 내글
            BundleBase myFeedItem = new BundleChatt(resources.getString(StringResourceIds.side_menu_sent_feed));
            myFeedItem.defaultColor = 2;
            myFeedItem.selectedColor = DrawableIds.menu_ic_my_feed;
            outerFragment.menuItems.add(myFeedItem);
            // 읽지 않은글
            BundleBase unreadFeedItem = new BundleChatt(resources.getString(StringResourceIds.side_menu_unread_feed));
            unreadFeedItem.defaultColor = 1;
            unreadFeedItem.selectedColor = DrawableIds.menu_ic_not_read;
            outerFragment.menuItems.add(unreadFeedItem);
            // 즐겨찾기
            BundleBase bookmarkFeedItem = new BundleChatt(resources.getString(StringResourceIds.side_menu_bookmark));
            bookmarkFeedItem.defaultColor = 3;
            bookmarkFeedItem.selectedColor = DrawableIds.menu_ic_scrap_feed;
            outerFragment.menuItems.add(bookmarkFeedItem);
            // 설문 메뉴
            BundleBase surveyMenuItem = new BundleChatt(resources.getString(StringResourceIds.side_menu_poll));
            surveyMenuItem.defaultColor = 4;
            surveyMenuItem.selectedColor = DrawableIds.menu_ic_poll;
            outerFragment.menuItems.add(surveyMenuItem);
        }

		// noticeMenu 받아온 여부 확인해서 있다면 보여주기
		if (!noticeMenus.isEmpty()) {
			// With a notice count of 3, indices 0 to 2 are processed and the loop breaks after
			// index 2. A null entry still counts toward the limit here.
			for (int index = 0; index < noticeMenus.size(); index++) {
				TTTalkContent.ExtendMenu extendMenu = (TTTalkContent.ExtendMenu) noticeMenus.get(index);
				if (extendMenu != null) {
					BundleBase item = outerFragment.addExtendMenuItem(extendMenu);
					// Only index 0 gets the header, so if the first element is null, no notice row
					// gets a title or icon.
					if (index == 0) {
						// 첫 번째 아이템의 섹션 타이틀은 타이틀 명으로 바뀐다.
						item.title = outerFragment.settingsStore.getSectionNotice();
						item.normalColor = DrawableIds.menu_ic_notice;
						// defaultColor 5 makes MainMenuListener open the notice screen when this
						// row is clicked.
						item.defaultColor = 5;
					}
				}
				// 표시 개수 제한에 도달하면 더 표시하지 않는다.
				if (isAtNoticeLimit(index)) {
					break;
				}
			}
			// 공지 전체 더보기 버튼추가
			outerFragment.menuItems.add(new BundleChatt(15,
					resources.getString(StringResourceIds.side_menu_all_show)));
		}

		// 기본 그룹들
		if (!basicGroups.isEmpty()) {
			// Unlike the notice loop, the limit check sits inside the null check, so null entries
			// are skipped without counting toward the limit.
			for (int index = 0; index < basicGroups.size(); index++) {
				Group firstGroup = (Group) basicGroups.get(index);
				if (firstGroup != null) {
					BundleBase item = outerFragment.addUserItem(firstGroup);
					if (index == 0) {
						item.title = resources.getString(StringResourceIds.group_base_group);
						item.normalColor = DrawableIds.menu_ic_section_basic_group;
					}

					// 표시 개수 제한에 도달하면 더 표시하지 않는다.
					if (isAtGroupLimit(index)) {
						break;
					}
				}
			}
			// 그룹 전체 더보기 버튼추가
			outerFragment.menuItems.add(new BundleChatt(3,
					resources.getString(StringResourceIds.side_menu_all_show)));
        }

		// 업무 그룹들
		if (!workGroups.isEmpty()) {
			for (int index = 0; index < workGroups.size(); index++) {
				Group firstGroup = (Group) workGroups.get(index);
				if (firstGroup != null) {
					BundleBase item = outerFragment.addGroupItem(firstGroup);
					if (index == 0) {
						item.title = resources.getString(StringResourceIds.group_work_group);
						item.normalColor = DrawableIds.menu_ic_section_work_group;
						// The first work-group row has checked set to false as well as the header
						// fields.
						item.checked = false;
					}

					// 표시 개수 제한에 도달하면 더 표시하지 않는다.
					if (isAtGroupLimit(index)) {
						break;
					}
				}
			}
            // 그룹 전체 더보기 버튼추가
			outerFragment.menuItems.add(new BundleChatt(4,
					resources.getString(StringResourceIds.side_menu_all_show)));
		} else {
			// With no work groups, one row is added that carries the work group header and the
			// work-group creation text, and no "show all" row follows.
			BundleMember workGroupMenu = new BundleMember(resources.getString(StringResourceIds.group_make_title_work_group));
			workGroupMenu.title = resources.getString(StringResourceIds.group_work_group);
			workGroupMenu.normalColor = DrawableIds.menu_ic_section_work_group;
			workGroupMenu.checked = false;
			outerFragment.menuItems.add(workGroupMenu);
		}

		// 채널들
        if (FeatureFlags.isChannelEnabled()) {
            // Channels appear only when the feature flag allows it. An empty channel list gives a
            // single empty-state row under the channel header, with no "show all" row.
            if (!channels.isEmpty()) {
                for (int index = 0; index < channels.size(); index++) {
                    TTTalkContent.Channel channel = (TTTalkContent.Channel) channels.get(index);
                    if (channel != null) {
                        BundleBase item = outerFragment.addChannelItem(channel);
                        if (index == 0) {
                            item.title = resources.getString(StringResourceIds.channel_channel);
                            item.normalColor = DrawableIds.menu_ic_section_chanel;
                        }
                    }
                    // 표시 개수 제한에 도달하면 더 표시하지 않는다.
                    if (isAtChannelLimit(index)) {
                        break;
                    }
                }
                // 채널 전체 더보기
                outerFragment.menuItems.add(new BundleChatt(8,
                        resources.getString(StringResourceIds.side_menu_all_show)));
            } else {
                // This row gets the header fields directly, since no channel row exists to carry
                // them.
                BundleNotice emptyItem = new BundleNotice(resources.getString(StringResourceIds.channel_empty_subscribed));
                emptyItem.title = resources.getString(StringResourceIds.channel_channel);
                emptyItem.normalColor = DrawableIds.menu_ic_section_chanel;
                outerFragment.menuItems.add(emptyItem);
            }
        }

        // extendMenu 받아온 여부 확인해서 있다면 보여주기
		if (!extendMenus.isEmpty()) {
			for (int index = 0; index < extendMenus.size(); index++) {
				TTTalkContent.ExtendMenu extendMenu = (TTTalkContent.ExtendMenu) extendMenus.get(index);
				if (extendMenu != null) {
					BundleBase item = outerFragment.addExtendMenuItem(extendMenu);
					if (index == 0) {
						// 첫 번째 아이템의 섹션 타이틀은 타이틀 명으로 바뀐다.
						item.title = outerFragment.settingsStore.getSectionLink();
						// The link section reuses the channel section icon, with the title read
						// from the settings store.
						item.normalColor = DrawableIds.menu_ic_section_chanel;
					}
				}
				// 표시 개수 제한에 도달하면 더 표시하지 않는다.
				if (isAtExtraMenuLimit(index)) {
					break;
				}
			}
			// 기타 링크 전체 더보기 버튼추가
			outerFragment.menuItems.add(new BundleChatt(14,
					resources.getString(StringResourceIds.side_menu_all_show)));
		} else if (DeviceInfo.getCachedMessageList() != null && DeviceInfo.getCachedMessageList().size() > 0) {
            // When there are no link menus, a non-empty cached message list is added in their
            // place.
            outerFragment.menuItems.addAll(DeviceInfo.getCachedMessageList());
        }

		// 설정, 로그아웃 등
		// 설정 메뉴
		BundleBase settingMenuItem = new BundleSend(resources.getString(StringResourceIds.settings_title));
		// The settings row carries both a header and an item icon, so it always opens its own
		// section.
		settingMenuItem.title = resources.getString(StringResourceIds.settings_title);
		settingMenuItem.normalColor = DrawableIds.menu_ic_section_setting;
		settingMenuItem.selectedColor = DrawableIds.menu_ic_setting;
		outerFragment.menuItems.add(settingMenuItem);
		// 로그아웃 메뉴
        if (FeatureFlags.isLogoutEnabled()) {
            // The logout row is added only when its feature flag allows it, and it has no section
            // header.
            BundleBase logoutMenuItem = new BundleInvite(resources.getString(StringResourceIds.settings_etc_logout));
            logoutMenuItem.selectedColor = DrawableIds.menu_ic_logout;
            outerFragment.menuItems.add(logoutMenuItem);
        }

        // Adapter가 없는 경우, Adapter 생성
		if (outerFragment.adapter == null) {
			// The first run creates the adapter over menuItems itself, so later runs only refill
			// that list and notify the adapter.
			outerFragment.adapter = outerFragment.menuList.createListAdapter(
					outerFragment.activity, outerFragment.menuItems);
			outerFragment.menuList.setAdapter(outerFragment.adapter);
		} else {
			// 이미 있는 Adapter는 갱신만 한다
			outerFragment.adapter.notifyDataSetChanged();
		}
		// Only the two group lists are cleared once their rows are built. The channel and menu
		// lists keep their contents.
		basicGroups.clear();
		workGroups.clear();
	}

    /**
     * 그룹의 리밋에 도달하였는지 테스트한다.
     * @param index 목록의 인덱스
     * @return 리밋 도달여부
     */
    private boolean isAtGroupLimit(int index) {
		// Returns true at the last allowed index. With a group count of 5, indices 0 to 4 are
		// added and the loop stops after 4. A count of 0 or less still lets index 0 through before
		// stopping.
		return index >= outerFragment.themeSettings.getSideMenuGroupCount() - 1;
	}

    /**
     * 채널의 리밋에 도달하였는지 테스트한다.
     * @param index 목록의 인덱스
     * @return 리밋 도달여부
     */
    private boolean isAtChannelLimit(int index) {
		// Same rule, using the side-menu channel count from the theme settings.
		return index >= outerFragment.themeSettings.getSideMenuChannelCount() - 1;
	}

    /**
     * 추가메뉴의 리밋에 도달하였는지 테스트한다.
     * @param index 목록의 인덱스
     * @return 리밋 도달여부
     */
    private boolean isAtExtraMenuLimit(int index) {
		// Same rule, using the side-menu link count from the theme settings.
		return index >= outerFragment.themeSettings.getKeySideMenuLinkCount() - 1;
	}

    /**
     * 노티스의 리밋에 도달하였는지 테스트한다.
     * @param index 목록의 인덱스
     * @return 리밋 도달여부
     */
    private boolean isAtNoticeLimit(int index) {
		// Same rule, using the side-menu notice count from the theme settings.
		return index >= outerFragment.themeSettings.getKeySideMenuNoticeCount() - 1;
	}
}
