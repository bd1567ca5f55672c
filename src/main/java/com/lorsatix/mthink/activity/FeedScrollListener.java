/*
 * Watches the comment list while it scrolls. Reaching the end hides the new-comment button, which
 * this class never shows again. The fragment's dragger, if any, may slide only while the first
 * item is fully visible.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final FeedDetailFragment fragment;

    FeedScrollListener(FeedDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (fragment.adapter.isAtEnd()) {
            fragment.newCommentButton.setVisibility(View.GONE);
        }

        if (fragment.dragger != null) {
            int firstIndex = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
            // Any other first index, such as a partly hidden first row, disables sliding.
            fragment.dragger.setSlideEnabled(firstIndex == 0);
        }
    }
}
