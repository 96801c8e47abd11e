/*
 * Writes an au$b into a Parcel as three numbered fields and rebuilds one from them. The static
 * a(item, out, flags) writes fields 1–3 between the token from g.a(out) and the closing g.a(out,
 * token). a(Parcel) reads headers until endOffset, picks the case from e.a(fieldHeader) and passes
 * the values to the au$b constructor. createFromParcel and newArray just forward to the typed a
 * methods.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class p implements Parcelable.Creator {
    static void a(au$b item, Parcel out, int flags) {
        int token = g.a(out);
        g.a(out, 1, item.b);
        g.a(out, 2, item.c, false);
        g.a(out, 3, item.d, flags, false);
        g.a(out, token);
    }

    public au$b a(Parcel parcel) {
        int endOffset = e.b(parcel);
        // A field absent from the parcel keeps these starting values: if no field 2 is present,
        // label reaches the constructor as null.
        int version = 0;
        String label = null;
        ar$a detail = null;
        while (parcel.dataPosition() < endOffset) {
            int fieldHeader = e.a(parcel);
            switch (e.a(fieldHeader)) {
                case 1:
                    version = e.f(parcel, fieldHeader);
                    break;
                case 2:
                    label = e.l(parcel, fieldHeader);
                    break;
                case 3:
                    detail = e.a(parcel, fieldHeader, ar$a.i);
                    break;
                default:
                    e.b(parcel, fieldHeader);
                    break;
            }
        }
        if (parcel.dataPosition() != endOffset) {
            throw new f("Overread allowed size end=" + endOffset, parcel);
        }
        return new au$b(version, label, detail);
    }

    public au$b[] a(int size) {
        return new au$b[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
