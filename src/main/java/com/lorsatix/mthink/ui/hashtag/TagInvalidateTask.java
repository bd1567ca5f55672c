/*
 * Redraws the target view when run; TagLinkSpan posts it 100 ms after a click.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.view.View;

class TagInvalidateTask implements Runnable {
    final TagLinkSpan span;
    private final View target;

    TagInvalidateTask(TagLinkSpan span, View targetView) {
        this.span = span;
        this.target = targetView;
    }

    @Override
    public void run() {
        target.invalidate();
    }
}
