// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps.model;

/** MarkerOptions: position, title and snippet. */
public class MarkerOptions {
    public LatLng position;
    public String title;
    public String snippet;

    /**
     * Stores null too, unlike Play Services, which throws.
     */
    public MarkerOptions position(LatLng latLng) { position = latLng; return this; }

    public MarkerOptions title(String text) { title = text; return this; }

    public MarkerOptions snippet(String text) { snippet = text; return this; }
}
