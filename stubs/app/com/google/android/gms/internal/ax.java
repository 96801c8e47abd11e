// Stand-in for Play Services (not served; not rebuilt): a SafeParcelable record that its creator
// in src/main (named below) writes and reads.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A response: a version, its data parcel and its dictionary (au); creator s. */
public class ax implements Parcelable {
    public static final Parcelable.Creator<ax> CREATOR = new s();
    private final int b;
    private final Parcel c;
    private final au d;

    public ax(int version, Parcel data, au dictionary) {
        this.b = version;
        this.c = data;
        this.d = dictionary;
    }

    public int a() {
        return b;
    }

    public Parcel e() {
        return c;
    }

    public au f() {
        return d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        s.a(this, out, flags);
    }
}
