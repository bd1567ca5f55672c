/*
 * Callbacks that pass the ChattListFragment when a room is selected or long-pressed.
 */
package com.lorsatix.mthink.activity;

public interface RoomListCallback {
    public void onRoomSelected(ChattListFragment listFragment);

    public void onRoomLongPressed(ChattListFragment listFragment);

}
