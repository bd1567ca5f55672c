/*
 * Sends a long press on incoming message text to onMessageSelected and returns true, so the event
 * is consumed even when no listener is set.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

class LeftMessageLongClickListener implements View.OnLongClickListener {
    final ChatViewHolder holder;

    LeftMessageLongClickListener(ChatViewHolder theHolder) {
        holder = theHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.listener != null) {
            holder.listener.onMessageSelected(v, holder.message);
        }
        return true;
    }
}
