// Adapter: the shrunk name of android-async-http 1.4.4's RequestParams that EFSClient calls,
// handing each call on to com.loopj.android.http (served).
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class j extends RequestParams {
    /** put; a null value is left out */
    public void a(String key, String value) {
        put(key, value);
    }
}
