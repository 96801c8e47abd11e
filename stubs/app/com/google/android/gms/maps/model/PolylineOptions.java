// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** PolylineOptions: colour, width and points. */
public class PolylineOptions {
    /**
     * Colour and width start at 0 here, unlike Play Services' black and 10-pixel defaults.
     */
    public int color;
    public float width;
    public final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions color(int argb) { color = argb; return this; }

    public PolylineOptions width(float pixels) { width = pixels; return this; }

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }
}
