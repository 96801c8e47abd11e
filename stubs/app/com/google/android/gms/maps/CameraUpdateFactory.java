// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    /**
     * Works without MapsInitializer here, unlike the library.
     */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom); }
}
