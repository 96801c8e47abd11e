// Stand-in for Play Services (not served; not rebuilt): a SafeParcelable record that its creator
// in src/main (named below) writes and reads.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A dictionary pair: a version, a name and its field (ar$a); creator p. */
public class au$b implements Parcelable {
    public static final Parcelable.Creator<au$b> a = new p();
    final int b;
    final String c;
    final ar$a d;

    public au$b(int version, String name, ar$a field) {
        this.b = version;
        this.c = name;
        this.d = field;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        p.a(this, out, flags);
    }
}
