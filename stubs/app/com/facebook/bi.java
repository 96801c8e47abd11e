// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

/** Request.Callback */
public interface bi {
    void a(bq response);
}
