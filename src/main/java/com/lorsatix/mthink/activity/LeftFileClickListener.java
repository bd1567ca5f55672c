/*
 * Forwards a tap on an incoming file bubble to onFileSelected, casting the bound message to
 * ChattFile, and does nothing without a listener.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.ChattFile;

class LeftFileClickListener implements View.OnClickListener {
    final ChatViewHolder holder;

    LeftFileClickListener(ChatViewHolder theHolder) {
        holder = theHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onFileSelected(v, (ChattFile) holder.message);
        }
    }
}
