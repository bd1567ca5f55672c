/*
 * Closes the owning listener's main-activity sliding menu when run; posted after a channel click.
 */
package com.lorsatix.mthink.activity;

/**
 * 채널 선택 후 슬라이딩 메뉴를 닫는다
 */
class ChannelCloseRunnable implements Runnable {
    final MainMenuListener owner;

    ChannelCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.slidingMenu.closeMenu();
    }
}
