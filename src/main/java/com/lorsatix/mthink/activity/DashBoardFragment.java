/*
 * Shows a dashboard web page inside a pull-to-refresh layout and listens for finished downloads.
 * onCreate registers a download-complete receiver, which onDestroy unregisters with the same
 * context. onCreateView finds and styles the web view, loading bar and refresh layout, then calls
 * loadUrl. loadUrl sends the dashboard URL with an auth_token header built from the user number
 * and login id. The refresh layout asks canChildScrollUp whether the page has scrolled, and
 * isReady makes back navigation go through the web history first.
 */
package com.lorsatix.mthink.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CustomSwipeRefreshLayout;
import com.lorsatix.mthink.ui.view.ScrollChildCallback;
import com.lorsatix.mthink.ui.view.webview.WebViewSettings;

import java.util.HashMap;
import java.util.Map;

public class DashBoardFragment extends TTTalkFragment implements ScrollChildCallback {

	public static DashBoardFragment newInstance() {

		final DashBoardFragment fragment = new DashBoardFragment();
		return fragment;
	}

	private Context context;

	CustomSwipeRefreshLayout swipeRefreshLayout = null;
	WebView webView = null;
	WebViewSettings webViewHelper = null;

	/**
	 * Both callbacks are built with this fragment in field initialisers, before onCreate runs.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new DashRefreshListener(this);
	private BroadcastReceiver downloadReceiver = new DashDownloadReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = getActivity();
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input fields in the
		// page stay visible.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		final IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered on the activity context kept in the field, which onDestroy uses to
		// unregister.
		context.registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View fragmentView = inflater.inflate(Layout2.dash_board_fragment, container, false);
		webView = (WebView) ViewUtils.findView(fragmentView, ViewIds.webview);

		loadingBar = (ProgressBar) ViewUtils.findView(fragmentView, ViewIds.webview_loading_bar);

		swipeRefreshLayout = (CustomSwipeRefreshLayout)ViewUtils.findView(fragmentView, ViewIds.refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
		// The layout asks canChildScrollUp whether a downward pull refreshes or only scrolls the
		// page.
		swipeRefreshLayout.setCanChildScrollUpCallback(this);
		final int height = (int) getResources().getDimension(DimenResources.title_bar_height);
		// The spinner starts one title-bar height above the top and rests one height below it;
		// with a 48px bar it moves from -48 to 48.
		swipeRefreshLayout.setProgressViewOffset(false, - height, height);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(ColorResources.title_bar_background_color));

		// SRC_IN tints the bar's progress drawable in the title bar colour and keeps its shape.
		loadingBar.getProgressDrawable().setColorFilter(getResources().getColor(ColorResources.title_bar_background_color), PorterDuff.Mode.SRC_IN);
		// webView is assigned above, so the null guard in loadUrl passes on this call.
		loadUrl();
		return fragmentView;
	}
	
	@Override
	public int getDefaultIndex() {

		return 31;
	}

	/**
	 * Each call wraps the same web view in a new WebViewSettings before loading.
	 */
	public void loadUrl() {
		if (webView != null) {
			final Map<String, String> headers = new HashMap<String, String>();
			final StringBuilder builder = new StringBuilder();
			// The token text is the user number, a space, then the login id, for example "1234
			// user01".
			builder.append(DeviceInfo.getUserNo()).append(" ").append(SettingStore.getInstance(getActivity()).getLoginId());
			// Flags 0 is Base64.DEFAULT, applied to the text's bytes in the platform charset.
			headers.put("auth_token", Base64.encodeToString(builder.toString().getBytes(), 0));
			webViewHelper = new WebViewSettings(getActivity(), webView, new DashWebViewCallback(this), loadingBar);
			// A null or empty dashboard URL shows a toast and loads nothing.
			if (!TextUtils.isEmpty(DeviceInfo.getDashboardUrl())) {
				webView.loadUrl(DeviceInfo.getDashboardUrl(), headers);
			} else {
				Toast.makeText(getActivity(), "Invalid Url", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean isReady() {
		// Returning true lets the host leave this fragment; false means this back press was spent
		// on web history.
		boolean canHandle = true;
		// 当webview可以向上返回就返回web
		if (webView.canGoBack()) {
			webView.goBack();
			canHandle = false;
		} else {
			if (webView != null) {
				// Leaving the page clears the cache, disk files included.
				webView.clearCache(true);
			}
		}
		return canHandle;
	}

	@Override
	public void onDestroy() {
		// The web view is cleared, removed from its parent and only then destroyed, so the view
		// tree keeps no destroyed web view.
		if (webView != null) {
			webView.clearCache(true);
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
		}
		context.unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	@Override
	public boolean canChildScrollUp() {
		// Any positive offset means the page is below its top, so a pull scrolls instead of
		// refreshing.
		return webView.getScrollY() > 0 ? true : false;
	}

	private ProgressBar loadingBar;

}
