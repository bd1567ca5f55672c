package com.lorsatix.mthink.activity;

/**
 * The deferred back press of an editable page over the extend menu list: it closes that page.
 */
class ExtendMenuBackCallback implements Runnable {
    final ExtendMenuActivity activity;

    ExtendMenuBackCallback(ExtendMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.contentStack.isSingle()) {
            activity.contentStack.pop();
        }
    }
}
