/*
 * Appends a map to a StringBuilder as a flat JSON-like object of quoted string pairs, in the map's
 * iteration order. A null value is written as a bare null.
 */
package com.google.android.gms.internal;

import java.util.HashMap;

public class y {
    public static void a(StringBuilder sb, HashMap<String, String> toWrite) {
        sb.append("{");
        boolean first = true;
        for (String key : toWrite.keySet()) {
            // A comma goes before every entry except the first; an empty map gives {}.
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }
            String value = toWrite.get(key);
            sb.append("\"").append(key).append("\":");
            if (value == null) {
                sb.append("null");
            } else {
                sb.append("\"").append(value).append("\"");
            }
        }
        sb.append("}");
    }
}
