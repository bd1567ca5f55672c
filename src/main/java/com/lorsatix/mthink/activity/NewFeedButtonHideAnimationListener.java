/*
 * Animation listener that sets the new-feed button to GONE when its hide animation ends, so it no
 * longer takes layout space. Start and repeat events do nothing.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.animation.Animation;

class NewFeedButtonHideAnimationListener implements Animation.AnimationListener
{
    final FeedListFragment fragment;

    NewFeedButtonHideAnimationListener(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        fragment.newFeedButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
