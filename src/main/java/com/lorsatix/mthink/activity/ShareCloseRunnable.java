/*
 * Removes the top page from the share activity's feedPager when run.
 */
package com.lorsatix.mthink.activity;

class ShareCloseRunnable implements Runnable
{
    final FeedShareActivity activity;
    
    ShareCloseRunnable(FeedShareActivity activity2)
    {
        activity = activity2;
    }
    
    @Override
    public void run()
    {
        activity.feedPager.removeTopDefault();
    }
}
