/*
 * Filters the recipient search as the share screen's input changes: non-empty text goes to the
 * adapter's filter and cleared text hides the result list. Only onTextChanged does work; the other
 * two callbacks are empty.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class RecipientSearchWatcher implements TextWatcher
{
    final FeedShareActivity activity;
    
    RecipientSearchWatcher(FeedShareActivity activity2)
    {
        activity = activity2;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        try
        {
            if (s.length() > 0)
            {
                activity.recipientAdapter.getFilter().filter(s.toString());
            }
            else
            {
                activity.setSearchVisible(false);
            }
        }
        catch (Exception e)
        {
            // An exception from filtering is only logged, so the edit itself goes on.
            AppLogger.log("FeedShareActivity",
                    "mTextWatcher.onTextChanged - Exception=["
                            + e.getMessage() + "]",
                    e);
        }
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        
    }
}
