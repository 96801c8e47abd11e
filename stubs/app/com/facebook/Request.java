// Stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt: sessions never
// open and nothing is posted.
package com.facebook;

import android.os.Bundle;

/** A Graph API request: never sent. */
public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod method) { }

    public void setCallback(Callback callback) { }

    /**
     * Sends nothing and never calls back, unlike the SDK.
     */
    public void executeAsync() { }
}
