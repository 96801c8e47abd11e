/*
 * Handles taps on a map marker's info window. It finds the route fragment's MapPoints at the same
 * position and reports each match's description and image URL to the fragment's
 * PlaceSelectionListener.
 */
package com.jalnetro.futurefolio.a;

import com.jalnetro.futurefolio.utils.MapPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class MarkerClickListener implements GoogleMap.OnInfoWindowClickListener {

    final RouteMapFragment mapFragment;

    MarkerClickListener (RouteMapFragment mapFragment){
        this.mapFragment = mapFragment;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        if (mapFragment.markers != null){
            for (MapPoint point : mapFragment.markers){

                // Both positions are rounded to four decimal places before the comparison, so a
                // marker matches a point that differs only beyond that precision; for example,
                // 51.50734 formats as "51.5073". Locale.ENGLISH keeps the decimal separator a dot,
                // so parseDouble can read the text back.
                DecimalFormat df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                double markerLat = Double.parseDouble(df.format(marker.getPosition().latitude));
                double markerLng = Double.parseDouble(df.format(marker.getPosition().longitude));

                LatLng markerPos = new LatLng(markerLat, markerLng);
                LatLng pointPos = new LatLng(Double.parseDouble(df.format(point.getLatLng().latitude)), Double.parseDouble(df.format(point.getLatLng().longitude)));

                // The loop does not stop at a match, so every point that shares the rounded
                // position fires the listener.
                if (markerPos.equals(pointPos)){
                    if (mapFragment.placeSelectionListener != null){
                        mapFragment.placeSelectionListener.onPlaceSelected(point.getDescription(),point.getImageUrl());
                    }
                }
            }
        }
    }
}
