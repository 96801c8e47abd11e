package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class r implements Parcelable.Creator {
    static void a(au$a section, Parcel out, int flags) {
        int token = g.a(out);
        g.a(out, 1, section.b);
        g.a(out, 2, section.c, false);
        g.b(out, 3, section.d, false);
        g.a(out, token);
    }

    public au$a a(Parcel parcel) {
        int endOffset = e.b(parcel);
        int version = 0;
        String name = null;
        ArrayList items = null;
        while (parcel.dataPosition() < endOffset) {
            int fieldHeader = e.a(parcel);
            switch (e.a(fieldHeader)) {
                case 1:
                    version = e.f(parcel, fieldHeader);
                    break;
                case 2:
                    name = e.l(parcel, fieldHeader);
                    break;
                case 3:
                    items = e.c(parcel, fieldHeader, au$b.a);
                    break;
                default:
                    e.b(parcel, fieldHeader);
                    break;
            }
        }
        if (parcel.dataPosition() != endOffset) {
            throw new f("Overread allowed size end=" + endOffset, parcel);
        }
        return new au$a(version, name, items);
    }

    public au$a[] a(int size) {
        return new au$a[size];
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
