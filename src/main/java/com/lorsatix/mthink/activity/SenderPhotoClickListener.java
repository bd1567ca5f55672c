/*
 * Forwards a tap on the original sender's photo to the holder's FeedImageListener with the tapped
 * ImageView and the bound feed; without a listener nothing happens.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.ImageView;

class SenderPhotoClickListener implements View.OnClickListener
{
    final FeedViewHolder holder;
    
    SenderPhotoClickListener(FeedViewHolder holder)
    {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View view)
    {
        if (holder.listener != null)
            holder.listener.onSenderPhotoClick((ImageView) view, holder.feedItem);
    }
}
