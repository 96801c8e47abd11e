// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps.model;

public class Marker {
    public final MarkerOptions options;

    public Marker(MarkerOptions options) { this.options = options; }

    /**
     * Reads the options, whereas Play Services reports a moved or dragged position.
     */
    public LatLng getPosition() { return options.position; }
}
