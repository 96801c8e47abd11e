// Stand-in for Play Services' SafeParcel format (not served; not rebuilt): fields are written as
// an id int, a size int and the value; an object is a field with id 20293 around its fields.
package com.google.android.gms.internal;

import android.os.Parcel;

/** A parcel that does not hold what its headers say. */
public class f extends RuntimeException {
    public f(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
