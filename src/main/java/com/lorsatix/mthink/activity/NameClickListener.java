/*
 * Forwards a tap on the sender name to onNameSelected with the bound message's senderName, and
 * does nothing without a listener.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final ChatViewHolder holder;

    NameClickListener(ChatViewHolder theHolder) {
        holder = theHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onNameSelected(v, holder.message.senderName);
        }
    }
}
