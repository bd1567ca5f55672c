/*
 * Lets the photo viewer find the on-screen image of a comment attachment. Both methods cast the
 * source to FeedAttachImage and ask the fragment for the comment view holder whose feed id matches
 * the attachment's parentId. They then read that holder's commentPhotoImage: loadImageView returns
 * the view itself and loadBitmap returns its drawing cache.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorsatix.mthink.common.PhotoViewerImageProvider;
import com.lorsatix.mthink.common.ProfileSource;
import com.lorsatix.mthink.store.TTTalkContent;

class AttachImageViewProvider implements PhotoViewerImageProvider {
    final FeedDetailFragment fragment;

    AttachImageViewProvider(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ImageView loadImageView(ProfileSource source) {
        // Any source that is not a FeedAttachImage throws ClassCastException here.
        TTTalkContent.FeedAttachImage attachImage = (TTTalkContent.FeedAttachImage)source;
        CommentViewHolder viewHolder = fragment.findViewHolderByFeedId(attachImage.parentId);

        if (viewHolder != null && attachImage.fileId.equals(attachImage.fileId)) {
            return viewHolder.commentPhotoImage;
        }

        // Without a matching holder the viewer gets null.
        return null;
    }

    @Override
    public Bitmap loadBitmap(ProfileSource source) {
        TTTalkContent.FeedAttachImage attachImage = (TTTalkContent.FeedAttachImage)source;
        CommentViewHolder viewHolder = fragment.findViewHolderByFeedId(attachImage.parentId);

        if (viewHolder != null) {
            ImageView imageView = viewHolder.commentPhotoImage;

            if (attachImage.fileId.equals(attachImage.fileId)) {
                return imageView.getDrawingCache();
            }
        }
        return null;
    }
}
