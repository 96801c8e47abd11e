// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps;

/** GoogleMap.OnInfoWindowClickListener */
public interface f {
    void a(com.google.android.gms.maps.model.i marker);
}
