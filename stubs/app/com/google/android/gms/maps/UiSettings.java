// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps;

/** The switches asked for. */
public class UiSettings {
    public boolean switchA = true;
    public boolean switchB = true;
    public boolean myLocationButton;
    public boolean zoomControls = true;

    public void a(boolean enabled) { switchA = enabled; }

    public void b(boolean enabled) { switchB = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
