package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose "can the content scroll up" test can be answered by a callback, for
 * content such as a WebView whose scroll position the default test cannot see.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private ScrollChildCallback scrollChildCallback = null;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanChildScrollUpCallback(ScrollChildCallback callback) {
        this.scrollChildCallback = callback;
    }

    /**
     * Without a callback the default test of SwipeRefreshLayout applies.
     */
    @Override
    public boolean canChildScrollUp() {
        if (scrollChildCallback != null) {
            return scrollChildCallback.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }
}
