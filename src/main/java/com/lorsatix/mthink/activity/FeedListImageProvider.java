/*
 * Supplies the photo viewer with the on-screen view or bitmap of a feed's attached image. Both
 * methods cast the key to FeedAttachImage and find the visible holder by its parent feed id. They
 * then match the file id against the tags on the holder's main and sub image layouts. Null comes
 * back when the feed has no visible holder or when neither tag matches.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorsatix.mthink.common.PhotoViewerImageProvider;
import com.lorsatix.mthink.common.ProfileSource;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

class FeedListImageProvider implements PhotoViewerImageProvider
{
    final FeedListFragment fragment;

    FeedListImageProvider(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public ImageView loadImageView(ProfileSource key)
    {
        FeedAttachImage attachInfo = (FeedAttachImage)key;

        FeedViewHolder holder = fragment.findViewHolderByFeedId(attachInfo.parentId);
        if (holder != null)
        {
            // The main slot's tag is read from contentImages while the view returned is
            // attachImageMain; the sub slot's tag is read from attachImageSubLayout while
            // attachImageSub is returned.
            FeedAttachImage tag = (FeedAttachImage)holder.contentImages.getTag();
            if (tag != null && attachInfo.fileId.equals(tag.fileId))
                return holder.attachImageMain;

            tag = (FeedAttachImage)holder.attachImageSubLayout.getTag();
            if (tag != null && attachInfo.fileId.equals(tag.fileId))
                return holder.attachImageSub;
        }
        return null;
    }

    @Override
    public Bitmap loadBitmap(ProfileSource key)
    {
        FeedAttachImage attachInfo = (FeedAttachImage)key;

        FeedViewHolder holder = fragment.findViewHolderByFeedId(attachInfo.parentId);
        if (holder != null)
        {
            FeedAttachImage tag = (FeedAttachImage)holder.contentImages.getTag();
            if (tag != null && attachInfo.fileId.equals(tag.fileId))
                return holder.attachImageMain.getDrawingCache();

            tag = (FeedAttachImage)holder.attachImageSubLayout.getTag();
            if (tag != null && attachInfo.fileId.equals(tag.fileId))
                return holder.attachImageSub.getDrawingCache();
        }
        return null;
    }
}
