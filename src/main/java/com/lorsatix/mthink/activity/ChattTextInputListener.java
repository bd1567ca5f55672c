/*
 * Forwards each change in the chat input view to scrollToBottomIfNeeded on the activity, which
 * decides whether the list follows the input.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.EditTextInputChatt;
import com.lorsatix.mthink.ui.view.InputChattListener;

class ChattTextInputListener implements InputChattListener {

    final ChattActivity activity;

    ChattTextInputListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged(EditTextInputChatt inputView) {
        activity.scrollToBottomIfNeeded();
    }
}
