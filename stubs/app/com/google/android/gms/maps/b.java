// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** CameraUpdateFactory */
public class b {
    /** newLatLngZoom */
    public static CameraUpdate a(LatLng target, float zoom) { return new CameraUpdate(target, zoom); }
}
