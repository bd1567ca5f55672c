package com.lorsatix.mthink.activity;

/**
 * 피드 메뉴 선택 후 슬라이딩 메뉴를 닫는다
 */
class MenuCloseRunnable implements Runnable {
    final MainMenuListener owner;

    MenuCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Posted 350 ms after a poll, notice or unknown feed id is selected.
        owner.activity.slidingMenu.closeMenu();
    }
}
