/*
 * Sends a long press on an outgoing file bubble to onMessageSelected and returns true, consuming
 * the event whether or not a listener exists.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

class RightFileLongClickListener implements View.OnLongClickListener {
    final ChatViewHolder holder;

    RightFileLongClickListener(ChatViewHolder theHolder) {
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
