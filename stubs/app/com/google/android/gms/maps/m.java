// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps;

/** UiSettings: the switches asked for. */
public class m {
    public boolean switchA = true;
    public boolean switchB = true;
    public boolean myLocationButton;
    public boolean zoomControls = true;

    public void a(boolean enabled) { switchA = enabled; }

    public void b(boolean enabled) { switchB = enabled; }

    /** setMyLocationButtonEnabled */
    public void c(boolean enabled) { myLocationButton = enabled; }

    /** setZoomControlsEnabled */
    public void d(boolean enabled) { zoomControls = enabled; }
}
