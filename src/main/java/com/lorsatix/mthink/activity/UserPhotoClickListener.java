/*
 * Forwards a tap on a feed row's user photo to the holder's FeedImageListener with the tapped
 * ImageView and the bound feed; without a listener the tap is ignored.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.ImageView;

class UserPhotoClickListener implements View.OnClickListener
{
    final FeedViewHolder holder;
    
    UserPhotoClickListener(FeedViewHolder holder)
    {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View view)
    {
        if (holder.listener != null)
            holder.listener.onUserPhotoClick((ImageView) view, holder.feedItem);
    }
}
