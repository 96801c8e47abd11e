// Stand-in for Play Services' SafeParcel format (not served; not rebuilt): fields are written as
// an id int, a size int and the value; an object is a field with id 20293 around its fields.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The reader of what g writes. A field of size 0 reads as null. */
public class e {
    /** Checks the object's header and size, and answers where the object ends. */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        if (a(header) != 20293) {
            throw new f("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int start = parcel.dataPosition();
        int end = start + parcel.readInt() + 4;
        if (end < start + 4 || end > parcel.dataSize()) {
            throw new f("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /** The next field's header. */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id of a header. */
    public static int a(int header) {
        // The whole header is the id here, since g writes each size as its own int; the SafeParcel
        // format packs small sizes into the header's high 16 bits and takes the id from the low
        // 16.
        return header;
    }

    /** Skips the field. */
    public static void b(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int f(Parcel parcel, int header) {
        int size = parcel.readInt();
        if (size != 4) {
            throw new f("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")", parcel);
        }
        return parcel.readInt();
    }

    public static String l(Parcel parcel, int header) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        String value = size == 0 ? null : parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Parcel y(Parcel parcel, int header) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcel value = Parcel.obtain();
        value.appendFrom(parcel, start, size);
        value.setDataPosition(0);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        T value = size == 0 ? null : creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> ArrayList<T> c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        ArrayList<T> values = null;
        if (size != 0) {
            int count = parcel.readInt();
            values = new ArrayList<T>(count);
            for (int i = 0; i < count; i++) {
                values.add(parcel.readInt() == 0 ? null : creator.createFromParcel(parcel));
            }
        }
        parcel.setDataPosition(start + size);
        return values;
    }
}
