package com.lorsatix.mthink.activity;

/**
 * 그룹 화면 이동 후 슬라이딩 메뉴를 닫는다
 */
class GroupCloseRunnable implements Runnable {
    final MainMenuListener owner;

    GroupCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Posted 350 ms after the group list screen is started.
        owner.activity.slidingMenu.closeMenu();
    }
}
