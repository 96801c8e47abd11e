// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

/** FacebookRequestError: its code and message. */
public class bo {
    public int b() { return 0; }

    public String d() { return ""; }
}
