/*
 * Asks the map for a snapshot, passing along the confirmed address so PlaceSnapshotCallback can
 * return it with the image.
 */
package com.lorsatix.mthink.activity;

class SearchPlaceRunnable implements Runnable {

    final MapClickListener listener;
    private final String address;

    SearchPlaceRunnable(MapClickListener listener, String address) {
        this.listener = listener;
        this.address = address;
    }

    @Override
    public void run() {
        listener.activity.map.a(new PlaceSnapshotCallback(this, address));
    }
}
