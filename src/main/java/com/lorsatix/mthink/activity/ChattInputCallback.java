package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ChattInputCallbackInterface;

class ChattInputCallback implements ChattInputCallbackInterface {

    final ChattActivity activity;

    ChattInputCallback(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged() {
        // Every text change refreshes the activity's input state.
        activity.updateInputState();
    }

    @Override
    public void onInputFocused() {
        // Focusing the text field hides the input panel if it is showing.
        if (activity.isInputPanelShown()) {
            activity.hideInputPanel();
        }
    }
}
