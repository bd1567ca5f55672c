/*
 * Reacts to the share screen's recipient editor: a tap hides the keyboard and opens a picker
 * seeded with the current recipients, whose result RecipientPickerListener feeds back into the
 * same editor, and finishing edits collapses the editor to short display.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.ui.view.EditTextRecipient;
import com.lorsatix.mthink.ui.view.RecipientListener;

class FeedShareRecipientListener implements RecipientListener
{
    final FeedShareActivity activity;
    
    FeedShareRecipientListener(FeedShareActivity activity2)
    {
        activity = activity2;
    }
    
    @Override
    public void onItemClick(EditTextRecipient editTextRecipient)
    {
        activity.hideKeyboard();
        
        RecipientPickerFragment pickerFragment = RecipientPickerFragment.newInstance(editTextRecipient.getRecipients());
        pickerFragment.setCallback(new RecipientPickerListener(this,
                editTextRecipient));
        activity.feedPager.show(pickerFragment,
                AnimRes.slide_from_bottom,
                AnimRes.hold);
    }
    
    @Override
    public boolean onBackPressed(EditTextRecipient editTextRecipient)
    {
        // Back is consumed only while the search list shows and the keyboard is already hidden,
        // and then clearing the input is the whole action; returning false leaves back to the
        // caller.
        if (activity.isSearchVisible() && !activity.keyboardHandler.isKeyboardShown())
        {
            activity.recipientEdit.clearInput();
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onEditorDone(EditTextRecipient editTextRecipient)
    {
        editTextRecipient.setShortDisplayMode(true);
    }
}
