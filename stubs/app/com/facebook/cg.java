// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

/** Session.StatusCallback */
public interface cg {
    void a(br session, cl state, Exception exception);
}
