/*
 * Writes an au into a Parcel as three numbered fields and rebuilds it. The writer emits the int
 * from b(), the list from c() and the string from d() as fields 1, 2 and 3. The reader fills
 * version, sections and name by those same numbers, building each list element through au$a.a,
 * then calls the au constructor in that order.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class q implements Parcelable.Creator {
    static void a(au group, Parcel out, int flags) {
        int token = g.a(out);
        g.a(out, 1, group.b());
        g.b(out, 2, group.c(), false);
        g.a(out, 3, group.d(), false);
        g.a(out, token);
    }

    public au a(Parcel parcel) {
        int endOffset = e.b(parcel);
        int version = 0;
        ArrayList sections = null;
        String name = null;
        while (parcel.dataPosition() < endOffset) {
            int fieldHeader = e.a(parcel);
            switch (e.a(fieldHeader)) {
                case 1:
                    version = e.f(parcel, fieldHeader);
                    break;
                case 2:
                    sections = e.c(parcel, fieldHeader, au$a.a);
                    break;
                case 3:
                    name = e.l(parcel, fieldHeader);
                    break;
                default:
                    e.b(parcel, fieldHeader);
                    break;
            }
        }
        // Stopping anywhere but exactly at endOffset throws f, so a read that ran past the
        // declared end fails instead of returning a partly filled au.
        if (parcel.dataPosition() != endOffset) {
            throw new f("Overread allowed size end=" + endOffset, parcel);
        }
        return new au(version, sections, name);
    }

    public au[] a(int size) {
        return new au[size];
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
