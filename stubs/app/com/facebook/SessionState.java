// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

/** The session state under its real name. */
public enum SessionState implements cl {
}
