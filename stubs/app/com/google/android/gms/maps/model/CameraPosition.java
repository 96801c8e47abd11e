// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A camera's target and zoom. */
public class CameraPosition implements Parcelable {
    public static final ModelCreator<CameraPosition> a = new ModelCreator<CameraPosition>() {
        @Override
        public CameraPosition a(Parcel in) {
            return new CameraPosition(LatLng.a.a(in), in.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };
    public final LatLng b;
    public final float c;

    public CameraPosition(LatLng target, float zoom) {
        this.b = target;
        this.c = zoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        b.writeToParcel(out, flags);
        out.writeFloat(c);
    }
}
