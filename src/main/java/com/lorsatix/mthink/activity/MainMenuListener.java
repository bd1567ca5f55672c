/*
 * Dispatches clicks from the sliding side menu to the main activity. Feed entries switch the list
 * type of the feed tab in place. Other entries open the poll, notice, settings, group, channel or
 * extended-menu screens, and logout asks for confirmation. Rows are told apart by BundleBase.type,
 * and within type 0 by the defaultColor values that SideMenuLoader assigns. After another screen
 * is started, the menu is closed by a runnable posted on the view pager 350 ms later. In-place
 * feed changes close it at once.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * 메인화면 Menu 항목 클릭 핸들러
 */
class MainMenuListener implements SlidingMenuListener {
	/**
	 * The main activity whose slidingMenu, viewPager, pagerAdapter, moreButton and pendingAction
	 * are used by this listener and by the close runnables and logout listeners that reach it
	 * through this field.
	 */
	final TTTalkMainActivity activity;

    /**
     * 생성자
     * @param activity 메인화면
     */
	MainMenuListener(TTTalkMainActivity activity) {
		this.activity = activity;
	}

    /**
     * For type 0, defaultColor 0, 2, 1 and 3 set the feed list type to 0, 1, 2 and 3, defaultColor
     * 4 opens polls and 5 opens notices. Type 10 opens settings, type 11 logs out, and any other
     * type only closes the menu.
     */
    @Override
    public void onMenuItemClicked(SlidingMenuFragment menuFragment, View itemView, BundleBase item) {
        // 피드 목록 메뉴에서는 더보기 버튼을 숨긴다
        if (item.type == 0
                && (item.defaultColor == 0
                || item.defaultColor == 2
                || item.defaultColor == 3
                || item.defaultColor == 1)) {
            // The more button is made visible only for channel feeds in onChannelClicked, so
            // switching back to a plain feed list hides it again.
            activity.moreButton.setVisibility(View.GONE);
        }

        if (item.type == 0) {
            // Page index of the feed tab. The fragment at that page is cast to FeedListFragment in
            // each branch below.
            int defaultFeedTabPosition = activity.getTabPosition(0);
            if (item.defaultColor == 0) {
                // 전체글
                if (AppLogger.enabled) {
                    AppLogger.debug("TTTalkMainActivity", "onItemSelected - [MENU_ID_FEED_ALL]");
                }
                FeedListFragment listFragment = (FeedListFragment) activity.pagerAdapter.getItem(defaultFeedTabPosition);
                // The title update and the adapter refresh happen only when the list type actually
                // changes. Example: tapping 전체글 while type 1 is shown sets type 0, retitles and
                // refreshes, while tapping it again only moves to the tab.
                if (listFragment.getFeedListType() != 0) {
                    listFragment.setFeedListType(0);
                    activity.updateFeedTitle(listFragment);
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                    activity.pagerAdapter.notifyDataSetChanged();
                } else {
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                }
            } else if (item.defaultColor == 2) {
                // 내글
                if (AppLogger.enabled) {
                    AppLogger.debug("TTTalkMainActivity", "onItemSelected - [MENU_ID_FEED_SENT]");
                }
                FeedListFragment listFragment = (FeedListFragment) activity.pagerAdapter.getItem(defaultFeedTabPosition);
                // 내글 arrives as defaultColor 2 but is stored as feed list type 1.
                if (listFragment.getFeedListType() != 1) {
                    listFragment.setFeedListType(1);
                    activity.updateFeedTitle(listFragment);
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                    activity.pagerAdapter.notifyDataSetChanged();
                } else {
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                }
            } else if (item.defaultColor == 1) {
                // 읽지 않은글
                if (AppLogger.enabled) {
                    AppLogger.debug("TTTalkMainActivity", "onItemSelected - [MENU_ID_FEED_UNREAD]");
                }
                FeedListFragment listFragment = (FeedListFragment) activity.pagerAdapter.getItem(defaultFeedTabPosition);
                // 읽지 않은글 arrives as defaultColor 1 but is stored as feed list type 2, so the two
                // numbers differ here.
                if (listFragment.getFeedListType() != 2) {
                    listFragment.setFeedListType(2);
                    activity.updateFeedTitle(listFragment);
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                    activity.pagerAdapter.notifyDataSetChanged();
                } else {
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                }
            } else if (item.defaultColor == 3) {
                // 즐겨찾기
                if (AppLogger.enabled) {
                    AppLogger.debug("TTTalkMainActivity", "onItemSelected - [MENU_ID_FEED_BOOKMARK]");
                }
                FeedListFragment listFragment = (FeedListFragment) activity.pagerAdapter.getItem(defaultFeedTabPosition);
                // 즐겨찾기 uses 3 both as defaultColor and as feed list type.
                if (listFragment.getFeedListType() != 3) {
                    listFragment.setFeedListType(3);
                    activity.updateFeedTitle(listFragment);
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                    activity.pagerAdapter.notifyDataSetChanged();
                } else {
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                }
            } else {
                // 4 and 5 open other activities. Any other defaultColor reaching this branch opens
                // nothing and only gets the delayed close.
                if (item.defaultColor == 4) {
                    if (AppLogger.enabled) {
                        AppLogger.debug("TTTalkMainActivity", "onItemSelected - [MENU_ID_SURVER]");
                    }
                    PollActivity.startPollList(activity);
                } else if (item.defaultColor == 5) {
                    if (AppLogger.enabled) {
                        AppLogger.debug("TTTalkMainActivity", "onItemSelected - [MENU_ID_NOTICE]");
                    }
                    NoticeActivity.start(activity);
                }

                // 약간의 지연후 메뉴 닫기
                activity.viewPager.postDelayed(new MenuCloseRunnable(this), 350);
                // Returning skips the immediate closeMenu below, because the posted runnable
                // closes the menu after the new screen has been started.
                return;
            }

            // Feed list changes stay on this screen, so the menu closes without delay.
            activity.slidingMenu.closeMenu();
        } else if (item.type == 10) {
            // 설정
            SettingsActivity.startSettings(activity);

            // 약간의 지연후 메뉴 닫기
            activity.viewPager.postDelayed(new SettingsCloseRunnable(this), 350);
        } else if (item.type == 11) {
            // 로그아웃
            activity.slidingMenu.closeMenu();
            // 진행중인 요청이 없으면 로그아웃 확인 창을 띄운다.
            if (!AsyncTaskUtils.isTaskRunning(activity.pendingAction)) {
                // Reached only when no earlier request in pendingAction is running. A second
                // logout tap during a request therefore only closes the menu. The dialog's
                // listener sends the logout request on the positive button alone.
                CustomDialog dialogBuilder = MessageDialogBuilder.show(activity,
                        0x00ff0000ffL, StringResourceIds.settings_notification_logout_info, new LogoutConfirmListener(this));
                dialogBuilder.show();
            }

        } else {
            // 그 외에는 메뉴만 닫는다
            activity.slidingMenu.closeMenu();
        }
    }

    /**
     * Opens the group list with the sender value passed through unchanged, then closes the menu
     * after a 350 ms delay.
     */
    @Override
    public void onGroupClicked(SlidingMenuFragment menuFragment, int sender) {
        // 그룹 메뉴 선택
        GroupActivity.startGroupList(activity,sender);

        // 약간의 지연후 메뉴 닫기
        activity.viewPager.postDelayed(new GroupCloseRunnable(this), 350);
    }

    /**
     * Opens the feed of the chosen group by its groupId, then closes the menu after the same
     * delay.
     */
    @Override
    public void onGroupItemClicked(SlidingMenuFragment menuFragment, Group group) {
        // 그룹 메뉴
        GroupActivity.startGroupFeed(activity, group.groupId);

        // 약간의 지연후 메뉴 닫기
        activity.viewPager.postDelayed(new GroupItemCloseRunnable(this), 350);
    }

    /**
     * A channel with channelState 1 that is also subscribed is shown inside the feed tab. Any
     * other channel opens ChannelActivity with its id. The menu is closed after 350 ms in both
     * cases.
     */
    @Override
    public void onChannelClicked(SlidingMenuFragment menuFragment, TTTalkContent.Channel channel) {
        // 채널 클릭
        if (channel.channelState == 1
                && channel.subscribed) {
            // 구독 중인 채널은 피드 탭에서 채널 피드를 보여준다
            int defaultFeedTabPosition = activity.getTabPosition(0);
            // While the list is not yet in type 5, setChannel switches it to this channel.
            // Otherwise the current channel id decides whether anything needs to change.
            final FeedListFragment listFragment = (FeedListFragment) activity.pagerAdapter.getItem(defaultFeedTabPosition);
            if (listFragment.getFeedListType() != 5) {
                // The more button is made visible only when the app's package name equals this
                // value. Otherwise its visibility is left as it was.
                if (activity.getPackageName().equals("com.lorsatix.fatima")) {
                    activity.moreButton.setVisibility(View.VISIBLE);
                }
                listFragment.setChannel(channel);
                activity.showTitle(channel.channelName);
                activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                activity.pagerAdapter.notifyDataSetChanged();
            } else {
                // 지금 있는 채널과 채널Id 가 다르면 갱신
                final String id = listFragment.getChannelId();
                // A null current id falls to the else branch, which only moves to the tab.
                // Example: with channel A shown, tapping B replaces the feed and title, while
                // tapping A again only switches pages.
                if (id != null && !id.equals(channel.channelId)) {
                    listFragment.setChannel(channel);
                    activity.showTitle(channel.channelName);
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                    activity.pagerAdapter.notifyDataSetChanged();
                } else {
                    // 채널 피드 페이지 이동
                    activity.viewPager.setCurrentItem(defaultFeedTabPosition, true);
                }
            }
        } else {
            // 채널 화면 이동
            ChannelActivity.start(activity, channel.channelId);
        }

        // 약간의 지연후 메뉴 닫기
        activity.viewPager.postDelayed(new ChannelCloseRunnable(this), 350);
    }

    /**
     * Opens the channel-add screen for a result with request code 1, then closes the menu after
     * 350 ms.
     */
    @Override
    public void onChannelAddClicked(SlidingMenuFragment menuFragment) {
        // 채널 추가 버튼
        ChannelActivity.startForResult(activity, 1);

        // 약간의 지연후 메뉴 닫기
        activity.viewPager.postDelayed(new ChannelAddCloseRunnable(this), 350);
    }

    /**
     * Only rows of type 2 or 6 open group creation. Any other row only gets the delayed menu
     * close.
     */
    @Override
    public void onMenuGroupClicked(SlidingMenuFragment menuFragment, BundleBase item) {
        // 생성버튼
        if (item.type == 2
                || item.type == 6) {
            GroupActivity.startGroupMake(activity);
        }

        // 약간의 지연후 메뉴 닫기
        activity.viewPager.postDelayed(new MenuGroupCloseRunnable(this), 350);
    }

    /**
     * Passes the extended menu id through to ExtendMenuActivity, then closes the menu after 350
     * ms.
     */
    @Override
    public void onExtendMenuClicked(SlidingMenuFragment fragement, int menuID) {
        ExtendMenuActivity.startExtendMenu(activity, menuID);

        // 약간의 지연후 메뉴 닫기
        activity.viewPager.postDelayed(new ExtendCloseRunnable(this), 350);
    }
}
