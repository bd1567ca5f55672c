package com.lorsatix.mthink.activity;

/**
 * Rebuilds the poll item views
 */
class PollVoteRunnable implements Runnable {
    final PollVoteListener owner;

    PollVoteRunnable(final PollVoteListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Existing views are cleared first so addItemViewsAnimated does not append a second copy
        // of the items.
        owner.owner.fragment.contentLayout.removeAllViews();
        owner.owner.fragment.addItemViewsAnimated(owner.owner.fragment.poll);
    }
}
