/*
 * Handles chat-list callbacks for the main activity. Selecting a room acts as a back press, and a
 * long press slides a member picker up from the bottom, using the list fragment's default index as
 * its mode.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;

class ChatListListener
implements RoomListCallback {
    final TTTalkMainActivity activity;

    ChatListListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomSelected(ChattListFragment chattListFragment) {
        this.activity.onBackPressed();
    }

    @Override
    public void onRoomLongPressed(ChattListFragment chattListFragment) {
        MemberPickerFragment memberPickerFragment = MemberPickerFragment.newInstance();
        memberPickerFragment.setMode(chattListFragment.getDefaultIndex());
        // The picker's result goes to MemberPickedListener, which keeps the list fragment so it
        // can act on it after confirmation.
        memberPickerFragment.setCallback(new MemberPickedListener(this, chattListFragment));
        this.activity.paneManager.show(memberPickerFragment, AnimRes.slide_from_bottom, AnimRes.hold);
    }
}
