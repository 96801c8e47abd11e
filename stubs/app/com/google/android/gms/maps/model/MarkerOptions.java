// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps.model;

/** MarkerOptions: position, title and snippet. */
public class MarkerOptions {
    public LatLng position;
    public String title;
    public String snippet;

    public MarkerOptions a(LatLng latLng) { position = latLng; return this; }

    public MarkerOptions a(String text) { title = text; return this; }

    public MarkerOptions b(String text) { snippet = text; return this; }
}
