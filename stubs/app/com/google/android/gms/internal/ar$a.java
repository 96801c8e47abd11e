// Stand-in for Play Services (not served; not rebuilt): a field descriptor, written and read by its
// own creator i in the SafeParcel format of g and e.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A field: its type and its output name. */
public class ar$a implements Parcelable {
    public static final Parcelable.Creator<ar$a> i = new Parcelable.Creator<ar$a>() {
        @Override
        public ar$a createFromParcel(Parcel parcel) {
            int end = e.b(parcel);
            int type = 0;
            String name = null;
            while (parcel.dataPosition() < end) {
                int header = e.a(parcel);
                switch (e.a(header)) {
                    case 1:
                        type = e.f(parcel, header);
                        break;
                    case 2:
                        name = e.l(parcel, header);
                        break;
                    default:
                        e.b(parcel, header);
                        break;
                }
            }
            return new ar$a(type, name);
        }

        @Override
        public ar$a[] newArray(int size) {
            return new ar$a[size];
        }
    };
    final int a;
    final String b;

    public ar$a(int type, String name) {
        this.a = type;
        this.b = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int token = g.a(out);
        g.a(out, 1, a);
        g.a(out, 2, b, false);
        g.a(out, token);
    }
}
