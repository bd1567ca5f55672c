package com.lorsatix.mthink.activity;

/**
 * 설정 화면 이동 후 슬라이딩 메뉴를 닫는다
 */
class SettingsCloseRunnable implements Runnable {
    final MainMenuListener owner;

    SettingsCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Posted 350 ms after the settings screen is started, then closes the menu.
        owner.activity.slidingMenu.closeMenu();
    }
}
