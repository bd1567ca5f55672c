package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ChattInputCallbackInterface;

class ChattInputCallback implements ChattInputCallbackInterface {

    final ChattActivity activity;

    ChattInputCallback(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHidden() {
        // Hiding the keyboard resets the activity's soft input mode.
        activity.adjustSoftInput();
    }

    @Override
    public void onKeyboardShown() {
        // Showing the keyboard hides the attach panel if it is showing.
        if (activity.isKeypadAttachPanelShown()) {
            activity.hideKeypadAttachPanel();
        }
    }
}
