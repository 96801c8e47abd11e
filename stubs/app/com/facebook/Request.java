// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

import android.os.Bundle;

/** A Graph API request: never sent. */
public class Request {

    public interface Callback extends bi {
        void onCompleted(Response response);

        default void a(bq response) {
            onCompleted((Response) response);
        }
    }

    public Request(br session, String graphPath, Bundle parameters, ay method) { }

    public void a(bi callback) { }

    public void setCallback(Callback callback) { }

    /** executeAsync */
    public void f() { }
}
