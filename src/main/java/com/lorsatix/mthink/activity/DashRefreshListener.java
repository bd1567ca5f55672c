package com.lorsatix.mthink.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the dashboard loads its page again; DashWebViewCallback ends the refresh
 * indicator when the page has loaded.
 */
class DashRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DashBoardFragment fragment;

    DashRefreshListener(DashBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadUrl();
    }
}
