package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ScrollListener;

class ChattScrollListener implements ScrollListener {
    final ChattActivity activity;

    ChattScrollListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionSelected(int action) {
        // The action runs 200 ms later, but finishing is set right away.
        activity.handler.postDelayed(new DelayedMenuAction(this, action), 200);
        activity.finishing = true;
    }
}
