/*
 * When a dialog is dismissed, clears the channelAdapter field on the object reached through the
 * owning ChannelDetailClickListener's outer reference.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class ClearPopupOnDismissListener
implements DialogInterface.OnDismissListener {
    final ChannelDetailClickListener owner;

    ClearPopupOnDismissListener(ChannelDetailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.outer.channelAdapter = null;
    }
}
