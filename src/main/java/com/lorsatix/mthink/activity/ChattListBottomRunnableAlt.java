package com.lorsatix.mthink.activity;

class ChattListBottomRunnableAlt implements Runnable {

    final ChattActivity activity;

    ChattListBottomRunnableAlt(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same as ChattListBottomRunnable. The large negative offset scrolls to the last item's
        // end.
        int position = activity.messages.size() - 1;
        activity.listView.setSelectionFromTop(position, -100000 - activity.listView.getPaddingTop());
    }
}
