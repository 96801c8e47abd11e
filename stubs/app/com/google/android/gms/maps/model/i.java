// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps.model;

/** Marker */
public class i {
    public final MarkerOptions options;

    public i(MarkerOptions options) { this.options = options; }

    /** getPosition */
    public LatLng a() { return options.position; }
}
