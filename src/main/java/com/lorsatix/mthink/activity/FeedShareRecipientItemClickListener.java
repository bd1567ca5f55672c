/*
 * Turns a tap on a search-result row into a chosen recipient, using the
 * FeedShareRecipientViewHolder that RecipientAdapterCallback stored in the row's tag and filled in
 * onBindView.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;

class FeedShareRecipientItemClickListener implements AdapterView.OnItemClickListener
{
    final FeedShareActivity activity;
    
    FeedShareRecipientItemClickListener(FeedShareActivity activity2)
    {
        activity = activity2;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
            long itemId)
    {
        Object tag = view.getTag();
        if (tag != null)
        {
            FeedRecipient recipient = ((FeedShareRecipientViewHolder)tag).recipient;
            // A row with no tag or no bound recipient is ignored; otherwise the recipient is
            // added, the typed search text is cleared and the result list is hidden.
            if (recipient != null)
            {
                activity.recipientEdit.addRecipient(recipient);
                activity.recipientEdit.clearInput();
                activity.setSearchVisible(false);
            }
        }
    }
}
