/*
 * Forwards an avatar tap to the holder's ChatItemListener with the tapped ImageView and the bound
 * message's sender id, and does nothing when no listener is set.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.ImageView;

class AvatarClickListener implements View.OnClickListener {
    final ChatViewHolder holder;

    AvatarClickListener(ChatViewHolder theHolder) {
        holder = theHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onAvatarSelected((ImageView) v, holder.message.senderId);
        }
    }
}
