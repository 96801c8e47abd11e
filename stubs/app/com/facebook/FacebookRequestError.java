// Stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt: sessions never
// open and nothing is posted.
package com.facebook;

/** An error's code and message. */
public class FacebookRequestError {
    /**
     * Fixed values; the SDK gives the server's error.
     */
    public int getErrorCode() { return 0; }

    public String getErrorMessage() { return ""; }
}
