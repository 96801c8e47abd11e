/*
 * Mutable pair of a name and a LatLng. GpxParser sets the position at a wpt start and the name
 * when its name element ends.
 */
package com.jalnetro.futurefolio.utils;

import com.google.android.gms.maps.model.LatLng;

public class Waypoint {
    String name;
    LatLng latLng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
