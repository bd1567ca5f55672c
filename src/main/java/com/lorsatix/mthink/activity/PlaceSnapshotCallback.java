/*
 * Receives the map snapshot requested after the place box was confirmed, saves it to the cache and
 * returns it to the caller of MapActivity along with the address and coordinates.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.store.TTTalkContent;
import com.google.android.gms.maps.GoogleMap;

class PlaceSnapshotCallback implements GoogleMap.SnapshotReadyCallback {

    final SearchPlaceRunnable runnable;
    private final String address;

    PlaceSnapshotCallback(SearchPlaceRunnable runnable, String address) {
        this.runnable = runnable;
        this.address = address;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        FileLoader.FileImage image = FileLoader.savePhotoToCache(bitmap);
        // If saving fails the callback does nothing, and the activity stays open with no result
        // set.
        if (image != null) {
            TTTalkContent.FeedAttachPlace place = new TTTalkContent.FeedAttachPlace();
            place.localPath = image.localPath;
            place.fileName = image.fileName;
            place.fileSize = image.fileSize;
            place.height = image.height;
            place.width = image.width;
            place.address = address.trim();
            // The coordinates are read from the activity now, when the snapshot arrives, not when
            // the place box was clicked.
            place.latitude = runnable.listener.activity.latitude;
            place.longitude = runnable.listener.activity.longitude;
            // The place is added to the activity's own intent, which is then set as the OK result
            // before the screen closes.
            Intent intent = runnable.listener.activity.getIntent();
            intent.putExtra(MapActivity.PLACE_EXTRA, place);
            runnable.listener.activity.setResult(Activity.RESULT_OK, intent);
            runnable.listener.activity.onBackPressed2();
        }
    }
}
