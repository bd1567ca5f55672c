/*
 * Sends a prepared share post when run, passing the application context, the activity's groupId
 * and the post to appConfig.sharePost; ShareActivityClickListener posts it after closing the share
 * screen.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.http.FeedSharePost;

class SendFeedRunnable implements Runnable
{
    final ShareActivityClickListener listener;
    
    private final FeedSharePost sender;
    
    SendFeedRunnable(ShareActivityClickListener listener, FeedSharePost sender)
    {
        this.listener = listener;
        this.sender = sender;
    }
    
    @Override
    public void run()
    {
        listener.activity.appConfig.sharePost(
                TTTalkApplication.context,
                listener.activity.groupId,
                sender);
    }
}
