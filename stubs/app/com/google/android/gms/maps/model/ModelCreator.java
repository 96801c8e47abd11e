// Stand-in for the Google Maps renderer (Play Services, not served; not rebuilt): it records what the
// app asks of the map, under the shrunk names the app calls.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The creator of a model object, read by a(Parcel), as the camera-update binder b calls it. */
public abstract class ModelCreator<T> implements Parcelable.Creator<T> {
    public abstract T a(Parcel in);

    @Override
    public T createFromParcel(Parcel in) {
        return a(in);
    }
}
