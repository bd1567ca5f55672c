/*
 * Reruns a failed poll load, chosen by the request code stored on the snack bar. Codes 0 and 1
 * reload the first page as a refresh with code 1, and code 2 asks for the next page again. Any
 * other code starts nothing.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;

class PollRetryRunnable implements Runnable {
    final PollSnackBarActionListener owner;
    final private SnackBar snackBar;

    PollRetryRunnable(final PollSnackBarActionListener owner,
                      final SnackBar snackBar) {
        this.owner = owner;
        this.snackBar = snackBar;
    }

    @Override
    public void run() {
        int pageNext;
        // The snack bar holds the request code of the failed request
        switch (snackBar.getError()) {
            case 0:
            case 1: {
                owner.owner.fragment.refreshLayout.setRefreshing(true);
                owner.owner.fragment.pollTask = owner.owner.fragment.loadPolls(
                        owner.owner.fragment.pollType, 1, 1);
                break;
            }
            case 2: {
                // Lock ...
                owner.owner.fragment.loadState.showProgress();
                // One is added to the number of full pages loaded, so 40 loaded polls retry page
                // 2, the same page PollListLoadMoreListener would request.
                pageNext = (owner.owner.fragment.polls.size() / 40) + 1;
                owner.owner.fragment.pollTask = owner.owner.fragment.loadPolls(
                        owner.owner.fragment.pollType,
                        2, pageNext);
                break;
            }
        }
    }
}
