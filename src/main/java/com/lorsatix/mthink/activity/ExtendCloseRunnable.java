package com.lorsatix.mthink.activity;

/**
 * 확장 메뉴 화면 이동 후 슬라이딩 메뉴를 닫는다
 */
class ExtendCloseRunnable implements Runnable {
    final MainMenuListener owner;

    ExtendCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Posted 350 ms after the extend menu screen is started.
        owner.activity.slidingMenu.closeMenu();
    }
}
