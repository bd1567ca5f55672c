/*
 * Receives the recipient picker's outcome; each callback first returns to the share screen through
 * the activity's onBackPressed. When recipients are chosen, the editor leaves short display mode
 * and a posted AddRecipientsRunnable adds them 350 ms later on the editor view's queue.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.EditTextRecipient;

import java.util.ArrayList;

class RecipientPickerListener implements RecipientPickerResultListener
{
    final FeedShareRecipientListener owner;
    
    private final EditTextRecipient recipientView;
    
    RecipientPickerListener(FeedShareRecipientListener callback,
            EditTextRecipient editTextRecipient)
    {
        owner = callback;
        recipientView = editTextRecipient;
    }
    
    @Override
    public void onPickerDone(RecipientPickerFragment fragment)
    {
        owner.activity.onBackPressed();
    }
    
    @Override
    public void onRecipientsChosen(RecipientPickerFragment fragment,
            ArrayList chosens)
    {
        owner.activity.onBackPressed();
        
        if (recipientView.isShortDisplayMode())
        {
            // change to full display mode before we add new recipients
            recipientView.setShortDisplayMode(false);
        }
        
        // The chosen list is handed on as is, so its elements must be FeedRecipient.
        recipientView.postDelayed(new AddRecipientsRunnable(this, chosens, recipientView),
                350L);
    }
}
