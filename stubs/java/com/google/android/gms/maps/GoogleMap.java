// Stand-in for Google Play services' maps GoogleMap (not served by Maven Central); only the members this app calls.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map shown by a MapFragment. It draws no tiles: it keeps the map type, the camera position,
 * the markers and the listeners the app sets, and tells the camera listener about each move.
 * The overloads named a(...) are the obfuscated names the callers use.
 */
public final class GoogleMap {

    /**
     * Told about each camera move with the new position.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /**
     * Gets the picture of the map asked for with a(SnapshotReadyCallback).
     */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapFragment fragment;
    private final List<Marker> markers = new ArrayList<Marker>();
    private int mapType = 1;
    private boolean myLocationEnabled = false;
    /** Starts on the whole world (0,0 at zoom 0) until the first move. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraChangeListener cameraChangeListener = null;

    GoogleMap(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    /**
     * Turns the my-location layer on or off.
     */
    public void a(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /**
     * Moves the camera and then tells the camera listener, if one is set.
     */
    public void a(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /**
     * Sets the listener told about camera moves; null removes it.
     */
    public void a(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Adds a marker; markers added earlier are kept.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Same as addMarker.
     */
    public Marker a(MarkerOptions options) {
        return addMarker(options);
    }

    /**
     * Draws the map's view into a bitmap and hands it to the callback. A view that is not laid
     * out yet gives a 1x1 bitmap.
     */
    public void a(SnapshotReadyCallback callback) {
        View view = fragment.getView();
        int width = (view != null) ? Math.max(1, view.getWidth()) : 1;
        int height = (view != null) ? Math.max(1, view.getHeight()) : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.draw(new Canvas(bitmap));
        }
        callback.onSnapshotReady(bitmap);
    }
}
