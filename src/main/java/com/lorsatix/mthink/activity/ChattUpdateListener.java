/*
 * Copies a newly available local file path onto the matching ChattFile of the open room and
 * rebinds that file row if it is on screen. Events for other topics are ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.DataListener;
import com.lorsatix.mthink.store.ChattFile;

class ChattUpdateListener implements DataListener {

    final ChattActivity activity;

    ChattUpdateListener(ChattActivity chattActivity) {
        this.activity = chattActivity;
    }

    @Override
    public void onDataChanged(ChattFile attachment) {
        if (activity.room.isSameTopic(attachment.topic)) {

            // If the row is visible, the path goes onto its holder's message and the row is
            // rebound right away. A direction of 1 binds the left layout; any other value binds
            // the right layout.
            ChatViewHolder chatViewHolder = activity.findViewHolder(attachment);
            if (chatViewHolder != null) {
                final ChattFile chattFile = (ChattFile) chatViewHolder.message;
                if (chattFile != null) {
                    chattFile.localFilePath = attachment.localFilePath;
                    if (activity.getMessageDirection(chattFile) == 1) {
                        chatViewHolder.bindLeftFile(chattFile);
                    } else {
                        chatViewHolder.bindRightFile(chattFile);
                    }
                }

            } else {
                // If the row is not visible, the message is found by rowId and only its path is
                // set; the row shows it the next time it is bound.
                final ChattFile chattFile = (ChattFile) activity.findMessageById(attachment.rowId);
                if (chattFile != null) {
                    chattFile.localFilePath = attachment.localFilePath;
                }
            }

        }
    }

    @Override
    public void onDataProgress(ChattFile attachment, int progress) {

        if (activity.room.isSameTopic(attachment.topic) == false) {
            return;
        }

        switch (progress) {
            default:
                break;
        }
    }
}
