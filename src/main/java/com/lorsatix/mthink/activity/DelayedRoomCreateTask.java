/*
 * Opens a chat with the given member ids, run from a posted delay so the picker fragment is
 * removed first.
 */
package com.lorsatix.mthink.activity;

class DelayedRoomCreateTask implements Runnable {

    DelayedRoomCreateTask(MemberPickedCallback pickerCallback, String[] strings) {
        this.parent = pickerCallback;
        this.memberIds = strings;
    }

    public void run() {
        ChattActivity.openMembersChat(this.parent.clickHandler.activity, this.memberIds);
    }

    final MemberPickedCallback parent;
    private final String[] memberIds;
}
