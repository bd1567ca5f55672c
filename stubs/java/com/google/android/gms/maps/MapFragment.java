// Stand-in for Google Play services' maps MapFragment (not served by Maven Central); only the members this app calls.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment showing a plain coloured area in place of map tiles, with its GoogleMap.
 * The area view has id 1 and sits in its own FrameLayout inside the root FrameLayout, because
 * MapActivity.adjustMapPadding looks up view 1 and gives its parent new FrameLayout margins.
 */
public class MapFragment extends Fragment {

    private static final int MAP_AREA_COLOR = 0xFFE8E4DA;

    private GoogleMap map = null;

    /**
     * The map of this fragment; the same object on every call.
     */
    public final GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View area = new View(context);
        area.setId(1);
        area.setBackgroundColor(MAP_AREA_COLOR);

        FrameLayout holder = new FrameLayout(context);
        holder.addView(area, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout root = new FrameLayout(context);
        root.addView(holder, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }
}
