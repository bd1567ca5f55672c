/*
 * Forwards a tap on a feed row's smaller image to the holder's FeedImageListener with the sub
 * ImageView and the attachment in the tapped view's tag.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.TTTalkContent.FeedAttachment;

class SubImageClickListener implements View.OnClickListener
{
    final FeedViewHolder holder;
    
    SubImageClickListener(FeedViewHolder viewHolder)
    {
        holder = viewHolder;
    }
    
    @Override
    public void onClick(View view)
    {
        // Ignored unless the feed's state is 0, and also when there is no listener or no tagged
        // attachment.
        if (holder.feedItem.state != 0)
            return;
        
        FeedAttachment attachment = (FeedAttachment) view.getTag();
        if (holder.listener != null && attachment != null)
            holder.listener.onAttachmentClick(holder.attachImageSub, holder.feedItem, attachment);
    }
}
