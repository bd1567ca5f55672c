/*
 * Reacts to events from the compose screen's recipient field. A tap hides the keyboard and opens
 * the recipient picker as a pane sliding up from the bottom, a back press clears an open search,
 * and finishing the editor collapses the field and moves focus to the message field.
 */
package com.lorsatix.mthink.activity;

import android.text.method.ArrowKeyMovementMethod;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.ui.view.EditTextRecipient;
import com.lorsatix.mthink.ui.view.RecipientListener;

class RecipientFieldListener implements RecipientListener {
    final FeedComposeActivity activity;

    RecipientFieldListener(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(EditTextRecipient recipientsEditor) {
        activity.hideKeyboard();

        RecipientPickerFragment pickerFragment = null;

        // In group-only mode the picker is not opened at all once the field holds any recipient.
        if (activity.mOnlyGroup) {
            if (activity.mRecipientEdit.getRecipients().length > 0) {
                return;
            }
            pickerFragment = RecipientPickerFragment.newGroupOnlyInstance(recipientsEditor.getRecipients());
        } else {
            pickerFragment = RecipientPickerFragment.newInstance(recipientsEditor.getRecipients());
        }
        // The callback keeps the tapped editor, so chosen recipients are added to that field.
        pickerFragment.setCallback(new RecipientPickerCallback(this, recipientsEditor));
        activity.mPaneManager.show(pickerFragment, AnimRes.slide_from_bottom, AnimRes.hold);
    }

    @Override
    public boolean onBackPressed(EditTextRecipient recipientsEditor) {
        boolean handled = false;
        // Back is consumed only while search is visible and the keyboard is hidden; otherwise
        // false lets it fall through.
        if (activity.isSearchVisible() && !activity.mKeyboardHandle.isKeyboardShown()) {
            activity.mRecipientEdit.clearInput();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onEditorDone(EditTextRecipient editor) {
        editor.setShortDisplayMode(true);
        activity.mMessageEdit.requestFocus();
        activity.mMessageEdit.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        // Setting the selection to its own start keeps the caret where it was after the movement
        // method changes.
        activity.mMessageEdit.setSelection(activity.mMessageEdit.getSelectionStart());
    }
}
