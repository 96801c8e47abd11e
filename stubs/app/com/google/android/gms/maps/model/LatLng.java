// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A latitude (b) and longitude (c), compared by value. */
public class LatLng implements Parcelable {
    public static final ModelCreator<LatLng> a = new ModelCreator<LatLng>() {
        @Override
        public LatLng a(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        this.b = latitude;
        this.c = longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && ((LatLng) other).b == b && ((LatLng) other).c == c;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(b) * 31 + Double.hashCode(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(b);
        out.writeDouble(c);
    }
}
