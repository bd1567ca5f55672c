package com.lorsatix.mthink.activity;

/**
 * 메뉴 그룹 선택 후 슬라이딩 메뉴를 닫는다
 */
class MenuGroupCloseRunnable implements Runnable {
    final MainMenuListener owner;

    MenuGroupCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Posted 350 ms after a make-group or other menu group row.
        owner.activity.slidingMenu.closeMenu();
    }
}
