package com.lorsatix.mthink.activity;

/**
 * 채널 추가 화면 이동 후 슬라이딩 메뉴를 닫는다
 */
class ChannelAddCloseRunnable implements Runnable {
    final MainMenuListener owner;

    ChannelAddCloseRunnable(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Posted 350 ms after the add-channel screen is started for a result.
        owner.activity.slidingMenu.closeMenu();
    }
}
