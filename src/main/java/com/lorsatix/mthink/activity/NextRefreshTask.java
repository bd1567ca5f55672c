package com.lorsatix.mthink.activity;

class NextRefreshTask implements Runnable {

    NextRefreshTask(ChattClickListener clickListener) {
        this.owner = clickListener;
    }

    /**
     * Redraws the rows after the posted scroll, so they reflect the new searchChatId.
     */
    public void run() {
        this.owner.activity.listAdapter.notifyDataSetChanged();
    }

    final ChattClickListener owner;
}
