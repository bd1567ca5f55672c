package com.lorsatix.mthink.activity;

/**
 * 그룹 아이템 선택 후 슬라이딩 메뉴를 닫는다
 */
class GroupItemCloseRunnable implements Runnable {
    final MainMenuListener owner;

    GroupItemCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Posted 350 ms after a group's feed screen is started.
        owner.activity.slidingMenu.closeMenu();
    }
}
