// Adapter: the shrunk name of android-async-http 1.4.4's AsyncHttpClient that EFSClient calls,
// handing each call on to com.loopj.android.http (served).
package com.a.a.a;

import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.ThreadPoolExecutor;

public class a_2 extends AsyncHttpClient {
    /** setThreadPool */
    public void a(ThreadPoolExecutor threadPool) {
        setThreadPool(threadPool);
    }

    /** get */
    public void a(String url, j params, i handler) {
        get(url, params, handler);
    }

    /** post */
    public void b(String url, j params, i handler) {
        post(url, params, handler);
    }
}
