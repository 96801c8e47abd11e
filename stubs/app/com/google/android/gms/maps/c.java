// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** GoogleMap: the type, traffic, camera, markers and polylines asked for, and the marker tap listener. */
public class c {
    public interface CancelableCallback { }

    public int mapType = 1;
    public boolean traffic;
    public CameraUpdate camera;
    public f infoWindowListener;
    public final m uiSettings = new m();
    public final List<com.google.android.gms.maps.model.i> markers = new ArrayList<com.google.android.gms.maps.model.i>();
    public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();

    /** setMapType */
    public void a(int type) { mapType = type; }

    /** setTrafficEnabled */
    public void a(boolean enabled) { traffic = enabled; }

    /** getUiSettings */
    public m b() { return uiSettings; }

    /** animateCamera */
    public void a(CameraUpdate update, int durationMs, CancelableCallback callback) { camera = update; }

    /** addMarker */
    public com.google.android.gms.maps.model.i a(MarkerOptions options) {
        com.google.android.gms.maps.model.i marker = new com.google.android.gms.maps.model.i(options);
        markers.add(marker);
        return marker;
    }

    /** addPolyline */
    public void a(PolylineOptions options) { polylines.add(options); }

    /** setOnInfoWindowClickListener */
    public void a(f listener) { infoWindowListener = listener; }
}
