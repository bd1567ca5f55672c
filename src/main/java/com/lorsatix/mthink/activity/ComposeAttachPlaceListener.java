package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.ui.view.ComposePlaceListener;
import com.lorsatix.mthink.ui.view.ItemComposeAttachPlace;

/**
 * The place attached in the compose screen: a tap shows it on the map, the delete button slides
 * it out of the place layout.
 */
class ComposeAttachPlaceListener implements ComposePlaceListener {
    final FeedComposeActivity activity;
    private final FeedAttachPlace place;

    ComposeAttachPlaceListener(FeedComposeActivity activity, FeedAttachPlace place) {
        this.activity = activity;
        this.place = place;
    }

    @Override
    public void onPlaceClick(ItemComposeAttachPlace view) {
        // addPlaceView reuses the view for a later place and keeps that place in its tag.
        FeedAttachPlace current = view.getTag() instanceof FeedAttachPlace ? (FeedAttachPlace) view.getTag() : place;
        MapActivity.startWithPlace(activity, current.latitude, current.longitude, current.address);
    }

    @Override
    public void onPlaceDelete(ItemComposeAttachPlace view) {
        activity.animateOut(activity.mAttachPlaceLayout, view);
    }
}
