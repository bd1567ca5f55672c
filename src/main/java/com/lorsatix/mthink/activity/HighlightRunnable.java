/*
 * Asks the web view to run the page's highlight function with the fragment's search keyword.
 */
package com.lorsatix.mthink.activity;

import android.webkit.WebView;

class HighlightRunnable implements Runnable {
    final FeedDetailFragment fragment;
    private final WebView webView;

    HighlightRunnable(FeedDetailFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void run() {
        // escape the keyword so it stays inside the JavaScript string literal
        String keyword = String.valueOf(fragment.search).replace("\\", "\\\\").replace("'", "\\'");
        // String.valueOf turns a null search into the text null, and backslashes are doubled
        // before quotes are escaped, so it's becomes it\'s.
        webView.loadUrl("javascript:highlight('" + keyword + "')");
    }
}
