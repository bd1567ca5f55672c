package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;

/**
 * 메인화면 터치 클릭 인터페이스
 */
public interface SlidingMenuListener {

    /**
     * 모든 메뉴의 클릭을 핸들한다.
     * @param menuFragment MenuFragment
     * @param itemView 아이템의 뷰
     * @param item 메뉴의 아이템
     */
    void onMenuItemClicked(SlidingMenuFragment menuFragment, View itemView, BundleBase item);

    /**
     * 그룹의 클릭 처리
     * @param menuFragment MenuFragment
     * @param sender 그룹 화면에 전달할 값
     */
    void onGroupClicked(SlidingMenuFragment menuFragment, int sender);

    /**
     * 그룹의 아이템 클릭을 핸들한다.
     * @param menuFragment MenuFragment
     * @param group 그룹
     */
    void onGroupItemClicked(SlidingMenuFragment menuFragment, Group group);

    /**
     * 기타 메세지 클릭을 핸들한다.
     * @param fragement Menu Fragment
     * @param menuID 메뉴 ID
     */
    void onExtendMenuClicked(SlidingMenuFragment fragement, int menuID);

    /**
     * 채널의 아이템 클릭을 핸들한다.
     * @param menuFragment MenuFragment
     * @param channel TTTalkContent.Channel
     */
    void onChannelClicked(SlidingMenuFragment menuFragment, TTTalkContent.Channel channel);

    /**
     * 채널 추가 아이템 클릭
     * @param menuFragment MenuFragment
     */
    void onChannelAddClicked(SlidingMenuFragment menuFragment);

    /**
     * 메뉴 그룹의 클릭을 핸들한다.
     * @param menuFragment MenuFragment
     * @param item 메뉴의 아이템
     */
    void onMenuGroupClicked(SlidingMenuFragment menuFragment, BundleBase item);
}
