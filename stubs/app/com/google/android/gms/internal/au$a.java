// Stand-in for Play Services (not served; not rebuilt): a SafeParcelable record that its creator
// in src/main (named below) writes and reads.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A dictionary section: a version, a name and its pairs (au$b); creator r. */
public class au$a implements Parcelable {
    public static final Parcelable.Creator<au$a> a = new r();
    final int b;
    final String c;
    final ArrayList<au$b> d;

    public au$a(int version, String name, ArrayList<au$b> pairs) {
        this.b = version;
        this.c = name;
        this.d = pairs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        r.a(this, out, flags);
    }
}
