/*
 * Base64-encodes byte arrays, returning null for null input.
 */
package com.google.android.gms.internal;

import android.util.Base64;

public final class v {
    public static String a(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, 0);
    }

    public static String b(byte[] data) {
        if (data == null) {
            return null;
        }
        // 10 is URL_SAFE (8) plus NO_WRAP (2): '-' and '_' replace '+' and '/', with no line
        // breaks.
        return Base64.encodeToString(data, 10);
    }
}
