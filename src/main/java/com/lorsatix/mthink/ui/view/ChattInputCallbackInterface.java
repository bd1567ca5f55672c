package com.lorsatix.mthink.ui.view;

/**
 * Told by SoftKeyboardHandle when the soft keyboard shows or hides.
 */
public interface ChattInputCallbackInterface {
    void onKeyboardShown();

    void onKeyboardHidden();
}
