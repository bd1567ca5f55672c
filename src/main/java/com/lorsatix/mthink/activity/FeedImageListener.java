/*
 * Receives photo and attachment taps from a feed row; the click listeners of FeedViewHolder call
 * it with the tapped ImageView and the row's bound Feed.
 */
package com.lorsatix.mthink.activity;

import android.widget.ImageView;

import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachment;

public interface FeedImageListener
{
    void onUserPhotoClick(ImageView imageView, Feed feedItem);
    
    void onSenderPhotoClick(ImageView imageView, Feed feedItem);
    
    void onAttachmentClick(ImageView imageView, Feed feedItem, 
            FeedAttachment attachment);
}
