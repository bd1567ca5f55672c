/*
 * WebView that keeps its content pinned to the top and, unless AppConfig.isLollipop() was true at
 * inflation, throttles size changes. A change within 200 ms of the previous one is deferred to a
 * BackoffScheduler on the main thread, which calls back through MessageWebViewRunnable into
 * performSizeChangeDelayed. In throttled mode, once the user has touched the view or a deferred
 * change has run, later size changes are only recorded and logged.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.lorsatix.mthink.common.BackoffScheduler;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

public class MessageWebView extends WebView {
	private static Handler mainThreadHandler = null;

	private final BackoffScheduler sizeChangeDelayer = new BackoffScheduler("MessageWebViewContent", new MessageWebViewRunnable(this), getMainThreadHandler(), 200, 300);
	private long lastSizeChangeMillis = -1;
	private int lastWidth, lastHeight;
	private boolean touched;
	private boolean useDefaultSizing = false;

	public MessageWebView(Context context) {
		super(context);
	}

	public MessageWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MessageWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Lazily creates a shared handler bound to the main looper. */
	public static Handler getMainThreadHandler()
	{
		if (mainThreadHandler == null)
			mainThreadHandler = new Handler(Looper.getMainLooper());
		return mainThreadHandler;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		useDefaultSizing = AppConfig.isLollipop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touched = true;
		// scrollTo forces y to 0, so any vertical offset is reset before the touch is handled.
		if (getScrollY() > 0)
			scrollTo(getScrollX(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int ow, final int oh) {
		if (useDefaultSizing)
			super.onSizeChanged(w, h, ow, oh);
		else {
			lastWidth = w;
			lastHeight = h;

			final long currentMillis = System.currentTimeMillis();
			// Example: a change at 1150 ms after one at 1000 ms gives 150, which is under 200, so
			// it is deferred; the first change compares against -1 and is applied at once.
			final boolean recentlySized = currentMillis - lastSizeChangeMillis < 200;
			if (AppLogger.enabled)
				AppLogger.debug("MessageWebView", "onSizeChanged - w=" + w + ", h=" + h + ", ow=" + ow + ", oh=" + oh + ", y=" + getScrollY());
			computeScroll();
			if (!touched) {
				if (recentlySized)
					sizeChangeDelayer.scheduleNext();
				else
					onSizeChangedDirect(ow, oh);
			} else {
				if (AppLogger.enabled)
					AppLogger.debug("MessageWebView", "onSizeChanged - recentlySized=" + recentlySized + ", interval=" + (currentMillis - lastSizeChangeMillis));
			}
			// Updated on every throttled call, including touched ones, so the 200 ms window
			// measures from the latest change.
			lastSizeChangeMillis = currentMillis;
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// keep the view pinned to the top
		y = 0;
		super.scrollTo(x, y);
	}

	private void onSizeChangedDirect(final int ow, final int oh) {
		super.onSizeChanged(lastWidth, lastHeight, ow, oh);
	}

	/**
	 * Runs from the scheduler; it marks the view as touched so later size changes are no longer
	 * forwarded, and it passes the current size as the old size.
	 */
	final void performSizeChangeDelayed() {
		touched = true;
		if (AppLogger.enabled)
			AppLogger.debug("MessageWebView", "performSizeChangeDelayed - getHeight=" + getHeight());
		onSizeChangedDirect(getWidth(), getHeight());
	}
}
