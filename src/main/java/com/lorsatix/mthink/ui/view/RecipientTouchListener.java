/*
 * On each finger lift, expands an EditTextRecipient out of its collapsed summary. It shows the
 * recipient layout, puts the input back in place, and clears the summary text if one is shown. It
 * then raises the soft keyboard when the keyboard is not already active for the input. Returning
 * false lets the touch still reach the view's own handling.
 */
package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.logging.AppLogger;

class RecipientTouchListener implements View.OnTouchListener {

    final EditTextRecipient owner;

    RecipientTouchListener(EditTextRecipient owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                try {
                    owner.recipientsLayout.setVisibility(View.VISIBLE);
                    // The false argument undoes the positionEditText(true) call made by the focus
                    // listener when it collapsed the field.
                    owner.positionEditText(false);

                    // Clear the collapsed summary text before editing again
                    if (owner.shortDisplayMode) {
                        // Only a summary is cleared; when shortDisplayMode is false, the text the
                        // user typed is kept.
                        owner.inputEditText.setText("");
                    }

                    InputMethodManager mInputMethodManager = (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Checking isActive avoids asking for the keyboard again while it already
                    // serves this input.
                    if (!mInputMethodManager.isActive(owner.inputEditText)) {

                        InputUtil.showKeyboardWithManager(owner.getContext(), mInputMethodManager, owner.inputEditText, null);
                        if (AppLogger.DEBUG) {
                            AppLogger.debug("EditTextRecipient", "onTouch - [MotionEvent.ACTION_UP] Show And Change inputType");
                        }

                    }
                } catch (Exception exp) {
                    AppLogger.error("EditTextRecipient", "mOnTouchListener.onTouch - Exception=" + exp.getMessage(), exp);
                }
            }
            break;
        }

        return false;
    }
}
