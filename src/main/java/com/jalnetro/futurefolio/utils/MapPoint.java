/*
 * Mutable holder for a map marker's title, description, link, image link and coordinates. Latitude
 * and longitude are set separately but only read back together: getLatLng builds a new LatLng from
 * them on each call. Both coordinates stay 0 until they are set.
 */
package com.jalnetro.futurefolio.utils;

import com.google.android.gms.maps.model.LatLng;

public class MapPoint {
    String title;
    String description;
    String url;
    double latitude;
    double longitude;
    String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LatLng getLatLng(){
        return new LatLng(latitude, longitude);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
