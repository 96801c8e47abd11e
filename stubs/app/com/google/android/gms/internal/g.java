// Stand-in for Play Services' SafeParcel format (not served; not rebuilt): fields are written as
// an id int, a size int and the value; an object is a field with id 20293 around its fields.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The writer. */
public class g {
    private static int begin(Parcel out, int id) {
        // A plain id, then a size slot; the SafeParcel writer instead marks the header's high 16
        // bits when a size int follows, and packs the size of a fixed value such as an int into
        // the header itself.
        out.writeInt(id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Begins an object; the token goes to a(Parcel, int) once its fields are written. */
    public static int a(Parcel out) {
        return begin(out, 20293);
    }

    /** Finishes the object or field begun at token: its size is written before it. */
    public static void a(Parcel out, int token) {
        int end = out.dataPosition();
        out.setDataPosition(token - 4);
        out.writeInt(end - token);
        out.setDataPosition(end);
    }

    public static void a(Parcel out, int id, int value) {
        int token = begin(out, id);
        out.writeInt(value);
        a(out, token);
    }

    /** A null value is written with size 0 when writeNull is set, else left out. */
    public static void a(Parcel out, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            int token = begin(out, id);
            if (value != null) {
                out.writeString(value);
            }
            a(out, token);
        }
    }

    public static void a(Parcel out, int id, Parcel value, boolean writeNull) {
        if (value != null || writeNull) {
            int token = begin(out, id);
            if (value != null) {
                out.appendFrom(value, 0, value.dataSize());
            }
            a(out, token);
        }
    }

    public static void a(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value != null || writeNull) {
            int token = begin(out, id);
            if (value != null) {
                value.writeToParcel(out, flags);
            }
            a(out, token);
        }
    }

    /** The count, then for each item 0 for null, or 1 and the item. */
    public static <T extends Parcelable> void b(Parcel out, int id, List<T> values, boolean writeNull) {
        if (values != null || writeNull) {
            int token = begin(out, id);
            if (values != null) {
                out.writeInt(values.size());
                for (T value : values) {
                    out.writeInt(value == null ? 0 : 1);
                    if (value != null) {
                        value.writeToParcel(out, 0);
                    }
                }
            }
            a(out, token);
        }
    }
}
