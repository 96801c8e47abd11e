// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The type, traffic, camera, markers and polylines asked for, and the marker tap listener. */
public class GoogleMap {
    public interface CancelableCallback { }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public int mapType = 1;
    public boolean traffic;
    public CameraUpdate camera;
    public OnInfoWindowClickListener infoWindowListener;
    public final UiSettings uiSettings = new UiSettings();
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();

    public void setMapType(int type) { mapType = type; }

    public void setTrafficEnabled(boolean enabled) { traffic = enabled; }

    public UiSettings getUiSettings() { return uiSettings; }

    /**
     * Only records the update: the duration is ignored and the callback is never called, unlike
     * the library's onFinish or onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) { camera = update; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns nothing here; the library's returns a Polyline.
     */
    public void addPolyline(PolylineOptions options) { polylines.add(options); }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowListener = listener; }
}
