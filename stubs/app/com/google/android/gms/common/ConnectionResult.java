// Stand-in for Play Services (not served; not rebuilt): the result code the app checks.
package com.google.android.gms.common;

public class ConnectionResult {
    /**
     * The only code here; Play Services also defines others such as SERVICE_MISSING.
     */
    public static final int SUCCESS = 0;
}
