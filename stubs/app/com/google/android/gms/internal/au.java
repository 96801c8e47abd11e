// Stand-in for Play Services (not served; not rebuilt): a SafeParcelable record that its creator
// in src/main (named below) writes and reads.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A field dictionary: a version, its sections (au$a) and a name; creator q. */
public class au implements Parcelable {
    public static final Parcelable.Creator<au> a = new q();
    private final int b;
    private final ArrayList<au$a> c;
    private final String d;

    public au(int version, ArrayList<au$a> sections, String name) {
        this.b = version;
        this.c = sections;
        this.d = name;
    }

    int b() {
        return b;
    }

    ArrayList<au$a> c() {
        return c;
    }

    String d() {
        return d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        q.a(this, out, flags);
    }
}
