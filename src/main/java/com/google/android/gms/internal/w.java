/*
 * Reports whether a version number reaches 3200000: 3199999 gives false, 3200000 true.
 */
package com.google.android.gms.internal;

public final class w {
    public static boolean a(int version) {
        return version >= 3200000;
    }
}
