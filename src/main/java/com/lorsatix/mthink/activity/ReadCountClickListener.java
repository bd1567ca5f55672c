/*
 * Opens the list of a message's readers when its read-count view is tapped, but only if the count
 * is above zero. It also sets isMemberPopupShown, which ChattRoomMqttListener.onConnected checks
 * before sending read acknowledgments.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.ChattMessage;

class ReadCountClickListener implements View.OnClickListener {

    final ChattActivity activity;

    ReadCountClickListener(ChattActivity chattActivity) {
        this.activity = chattActivity;
    }

    @Override
    public void onClick(View view) {

        // The tag must be a ChattMessage, as MessageViewProvider sets it on right rows.
        final ChattMessage chattText = (ChattMessage) view.getTag();
        if (chattText.count > 0) {
            MemberPopActivity.startChatRead(activity, chattText, 16);
            activity.isMemberPopupShown = true;
        }

    }
}
