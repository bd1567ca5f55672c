/*
 * Handles the share screen's title buttons: the left one goes back, the right one shares the feed
 * to the recipients in the editor.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.FeedSharePost;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class ShareActivityClickListener implements View.OnClickListener
{
    final FeedShareActivity activity;
    
    ShareActivityClickListener(FeedShareActivity activity2)
    {
        activity = activity2;
    }
    
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId == ViewIds.title_left_button)
        {
            activity.onBackPressed2();
        }
        else if (viewId == ViewIds.title_right_button)
        {
            TTTalkContent.FeedRecipient[] recipientsData = activity.recipientEdit.getRecipients();
            // With no recipients a message dialog appears and the screen stays open.
            if (recipientsData.length == 0)
            {
                // empty recipient not allowed
                MessageDialogBuilder.show(activity,
                        4278190080L, StringResourceIds.error_empty_recipient, null).show();
                return;
            }
            
            // The post is built from the activity's feed and stored through insert2, and the
            // screen is closed before sending; the send itself runs 400 ms later on the main
            // thread through SendFeedRunnable.
            FeedSharePost feedSharePost = new FeedSharePost(activity.feed);
            feedSharePost.setRecipients(recipientsData);
            feedSharePost.insert2(activity);
            
            activity.onBackPressed2();
            
            MainHandler.postToMainDelayed(new SendFeedRunnable(this, feedSharePost), 400L);
        }
    }
}
