package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.dialog.QuickLoginListener;

/**
 * The quick login of a closed channel (type 10): the id entered in the dialog goes with the
 * subscribe request, shown under a progress dialog; ChannelDetailRequestCallback handles the result.
 */
class ChatDialogCallback implements QuickLoginListener {
    final ChannelDetailClickListener owner;
    private final String channelId;

    ChatDialogCallback(ChannelDetailClickListener owner, String channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    @Override
    public void onLogin(DialogInterface dialog, String userId, String accessCode) {
        dialog.dismiss();
        // Same progress as the unsubscribe path; the request callback dismisses it.
        owner.outer.subscribeAdapter = ProgressDialogBuilder.show(owner.outer.activity);
        owner.outer.subscribeAdapter.setOnDismissListener(new MenuDismissListener(this));
        owner.outer.subscribeAdapter.show();
        owner.outer.subscriptionManager = ServerAPIs.channelSubscribe(owner.outer.activity, 0, channelId, userId, accessCode, owner.outer.subscribeListener);
    }
}
