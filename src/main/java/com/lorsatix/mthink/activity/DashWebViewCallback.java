package com.lorsatix.mthink.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the dashboard: keeps its links inside the dashboard web view and ends the
 * pull-to-refresh indicator once a page has loaded.
 */
class DashWebViewCallback extends WebViewClient {
    final DashBoardFragment fragment;

    DashWebViewCallback(DashBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.swipeRefreshLayout != null && fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
