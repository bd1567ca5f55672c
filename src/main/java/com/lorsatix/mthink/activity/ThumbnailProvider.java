/*
 * Supplies the photo viewer with the on-screen image view and bitmap for a chat message. Both
 * methods find the message's row holder and use getMessageDirection to choose a side: 1 picks the
 * left photo view, 2 the right; a missing holder or any other direction gives null.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorsatix.mthink.common.PhotoViewerImageProvider;
import com.lorsatix.mthink.common.ProfileSource;
import com.lorsatix.mthink.store.ChattMessage;

class ThumbnailProvider implements PhotoViewerImageProvider {

    final ChattActivity activity;

    ThumbnailProvider(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public ImageView loadImageView(ProfileSource source) {
        // The source is cast to ChattMessage without a check, so only chat messages may be passed.
        ChatViewHolder holder = activity.findViewHolder((ChattMessage)source);
        if (holder != null) {
            int progressState = activity.getMessageDirection((ChattMessage)source);
            if (progressState == 1) {
                return holder.leftPhotoImage;
            } else if (progressState == 2) {
                return holder.rightPhotoImage;
            }
        }

        return null;
    }

    @Override
    public Bitmap loadBitmap(ProfileSource source) {
        ChatViewHolder holder = activity.findViewHolder((ChattMessage)source);
        if (holder != null) {
            int progressState = activity.getMessageDirection((ChattMessage)source);
            if (progressState == 1) {
                // The bitmap is looked up by the source's email together with the same view
                // loadImageView would return for this side.
                return activity.bitmapPool.getDrawableBitmap(source.getEmail(), holder.leftPhotoImage);
            } else if (progressState == 2) {
                return activity.bitmapPool.getDrawableBitmap(source.getEmail(), holder.rightPhotoImage);
            }
        }

        return null;
    }
}
