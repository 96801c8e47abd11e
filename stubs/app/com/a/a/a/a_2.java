// Adapter: the shrunk name of android-async-http 1.4.4's AsyncHttpClient that EFSClient calls,
// handing each call on to com.loopj.android.http (served).
package com.a.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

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

    /** Each request gets its own context on top of the shared one, so concurrent requests don't read each other's connection. */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
