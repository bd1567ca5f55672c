/*
 * Deferred call that sends invitations for the newly added members found by ChattHttpListener for
 * code 5, passing the wrapper response along.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.response.ChatRoomPostWrapperResponse;

import java.util.ArrayList;

class RefreshRoomUsersRunnable implements Runnable {
    final ChattHttpListener listener;

    /**
     * users holds only the members that were missing from the room before the update.
     */
    private final ArrayList users;

    private final ChatRoomPostWrapperResponse response;

    RefreshRoomUsersRunnable(ChattHttpListener listener,
                             ArrayList users,
                             ChatRoomPostWrapperResponse response) {
        this.listener = listener;
        this.users = users;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.sendInviteUsers(users, response);
    }
}
