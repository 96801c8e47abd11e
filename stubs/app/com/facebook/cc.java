// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

import android.content.Context;

/** Session.Builder */
public class cc {
    public cc(Context context) { }

    public cc a(be cache) { return this; }

    public br a() { return new Session(); }
}
