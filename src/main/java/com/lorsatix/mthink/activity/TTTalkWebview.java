package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.webview.WebViewSettings;

/**
 * In-app web page (side-menu links of type 10): a title bar with the link's title and a close
 * button over a web view that loads the link.
 */
public class TTTalkWebview extends TTTalkActivity {

    private static final String TITLE_EXTRA = "tttalk_webview_title";
    private static final String URL_EXTRA = "tttalk_webview_url";

    /**
     * Slides up from the bottom; closing slides it down again.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, TTTalkWebview.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(URL_EXTRA, url);
        activity.startActivity(intent);
        activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
    }

    private WebView webView = null;
    private View.OnClickListener closeListener = new WebviewCloseListener(this);

    @Override
    protected int getLayoutId() {
        return Layout2.webview_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View titleLayout = ViewUtils.findView(this, ViewIds.layout_title);
        TextView titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
        Button closeButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
        titleText.setText(getIntent().getStringExtra(TITLE_EXTRA));
        closeButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
        closeButton.setOnClickListener(closeListener);

        webView = (WebView) ViewUtils.findView(this, ViewIds.webview);
        ProgressBar loadingBar = (ProgressBar) ViewUtils.findView(this, ViewIds.webview_loading_bar);
        // A plain client keeps the pages the link leads to inside this web view.
        new WebViewSettings(this, webView, new WebViewClient(), loadingBar);
        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen at its start.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
