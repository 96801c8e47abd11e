// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The bounds from a south-west to a north-east corner. */
public class LatLngBounds implements Parcelable {
    public static final ModelCreator<LatLngBounds> a = new ModelCreator<LatLngBounds>() {
        @Override
        public LatLngBounds a(Parcel in) {
            return new LatLngBounds(LatLng.a.a(in), LatLng.a.a(in));
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };
    public final LatLng b;
    public final LatLng c;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.b = southwest;
        this.c = northeast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        b.writeToParcel(out, flags);
        c.writeToParcel(out, flags);
    }
}
