package com.lorsatix.mthink.activity;

class NextRefreshTask implements Runnable {

    NextRefreshTask(ChattClickListener clickListener) {
        this.owner = clickListener;
    }

    /**
     * Redraws the rows after the posted scroll, so they reflect the new currentSearchId.
     */
    public void run() {
        this.owner.activity.chattAdapter.notifyDataSetChanged();
    }

    final ChattClickListener owner;
}
