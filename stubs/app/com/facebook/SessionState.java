// Stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt: sessions never
// open and nothing is posted.
package com.facebook;

/**
 * No constants in this stub, unlike the SDK, which lists OPENED, CLOSED and other states.
 */
public enum SessionState {
}
