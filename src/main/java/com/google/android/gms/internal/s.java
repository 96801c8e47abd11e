/*
 * Writes an ax whose field 2 is itself a Parcel, and rebuilds it. Field 1 carries envelope.a(),
 * field 2 the Parcel from e(), read back with e.y, and field 3 the au from f(). Field 3 is written
 * with the caller's flags and rebuilt through au.a. Any field the reader never meets stays 0 or
 * null when the ax constructor runs.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class s implements Parcelable.Creator {
    static void a(ax envelope, Parcel out, int flags) {
        int token = g.a(out);
        g.a(out, 1, envelope.a());
        g.a(out, 2, envelope.e(), false);
        g.a(out, 3, envelope.f(), flags, false);
        g.a(out, token);
    }

    public ax a(Parcel parcel) {
        int endOffset = e.b(parcel);
        int version = 0;
        Parcel data = null;
        au group = null;
        while (parcel.dataPosition() < endOffset) {
            int fieldHeader = e.a(parcel);
            switch (e.a(fieldHeader)) {
                case 1:
                    version = e.f(parcel, fieldHeader);
                    break;
                case 2:
                    data = e.y(parcel, fieldHeader);
                    break;
                case 3:
                    group = e.a(parcel, fieldHeader, au.a);
                    break;
                default:
                    e.b(parcel, fieldHeader);
                    break;
            }
        }
        if (parcel.dataPosition() != endOffset) {
            throw new f("Overread allowed size end=" + endOffset, parcel);
        }
        return new ax(version, data, group);
    }

    /**
     * Only allocates an array of the requested length whose slots are all null, as newArray
     * requires.
     */
    public ax[] a(int size) {
        return new ax[size];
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
