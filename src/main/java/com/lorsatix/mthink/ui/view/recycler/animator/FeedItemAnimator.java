package com.lorsatix.mthink.ui.view.recycler.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

/**
 * Item animator for the comment list of a feed: added comments slide up into place from one row
 * height below while fading in. Everything else is as in ExpandAnimator.
 */
public class FeedItemAnimator extends ExpandAnimator {

    @Override
    protected void prepareAdd(View view) {
        ViewCompat.setTranslationY(view, view.getHeight());
        ViewCompat.setAlpha(view, 0f);
    }

    @Override
    protected void animateAddTo(ViewPropertyAnimatorCompat animation) {
        animation.translationY(0f).alpha(1f);
    }
}
