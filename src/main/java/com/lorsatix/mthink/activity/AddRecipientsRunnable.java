/*
 * Adds each recipient of a picked list to a recipient editor when run, so RecipientPickerListener
 * can post the additions to happen later on the view's queue.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.ui.view.EditTextRecipient;

import java.util.ArrayList;
import java.util.Iterator;

class AddRecipientsRunnable implements Runnable
{
    final RecipientPickerListener parent;
    
    private final ArrayList recipients;
    
    private final EditTextRecipient recipientView;
    
    AddRecipientsRunnable(RecipientPickerListener listener, ArrayList list,
            EditTextRecipient recipient)
    {
        this.parent = listener;
        this.recipients = list;
        this.recipientView = recipient;
    }
    
    @Override
    public void run()
    {
        // add recipients to recipient editor
        Iterator iterator = recipients.iterator();
        // Items are added in list order and each must be a FeedRecipient or the cast throws; an
        // empty list adds nothing and requests no layout.
        while (iterator.hasNext())
        {
            FeedRecipient recipient = (FeedRecipient) iterator.next();
            
            recipientView.addRecipient(recipient);
            recipientView.requestLayout();
        }
    }
}
