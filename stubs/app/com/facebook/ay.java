// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

/** HttpMethod */
public class ay {
    public static final ay POST = new ay();
}
