// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The bounds from a south-west to a north-east corner. */
public class LatLngBounds implements Parcelable {
    public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            return new LatLngBounds(LatLng.CREATOR.createFromParcel(in), LatLng.CREATOR.createFromParcel(in));
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Unlike Play Services, which throws on null corners or a north-east latitude below the
     * south-west one, this constructor checks nothing.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        southwest.writeToParcel(out, flags);
        northeast.writeToParcel(out, flags);
    }
}
