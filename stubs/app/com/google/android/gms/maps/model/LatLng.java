// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps.model;

/** A latitude (b) and longitude (c), compared by value. */
public class LatLng {
    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        this.b = latitude;
        this.c = longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && ((LatLng) other).b == b && ((LatLng) other).c == c;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(b) * 31 + Double.hashCode(c);
    }
}
