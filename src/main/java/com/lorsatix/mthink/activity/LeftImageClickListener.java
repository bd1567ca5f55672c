/*
 * Forwards a tap on an incoming photo or video to onImageSelected or onVideoSelected, casting the
 * bound message to the matching type by its content type. Does nothing without a listener.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChatVideo;

class LeftImageClickListener implements View.OnClickListener {
    final ChatViewHolder holder;

    LeftImageClickListener(ChatViewHolder theHolder) {
        holder = theHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            // content type 2 is a photo, anything else here is a video
            if (holder.message.contentType == 2) {
                holder.listener.onImageSelected(v, (ChattPhoto) holder.message);
            } else {
                holder.listener.onVideoSelected(v, (ChatVideo) holder.message);
            }
        }
    }
}
