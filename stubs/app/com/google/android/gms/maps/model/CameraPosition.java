// Stand-in for the Google Maps renderer (Play Services, not rebuilt): it records what the app asks
// of the map.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A camera's target and zoom. */
public class CameraPosition implements Parcelable {
    public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            return new CameraPosition(LatLng.CREATOR.createFromParcel(in), in.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };
    /**
     * Target and zoom only, parcelled plainly; the library's adds tilt and bearing in SafeParcel
     * form.
     */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        target.writeToParcel(out, flags);
        out.writeFloat(zoom);
    }
}
