// Adapter: the shrunk name of android-async-http 1.4.4's JsonHttpResponseHandler that the EFS
// response handlers extend; loopj's callbacks (served) are handed on to the shrunk names they override.
package com.a.a.a;

import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class i extends JsonHttpResponseHandler {
    /** loopj 1.4.4 reaches its handler only weakly from its messages: each is kept until finished. */
    private static final Set<i> inFlight = Collections.synchronizedSet(new HashSet<i>());

    /** Made on a thread without a looper, loopj 1.4.4 has no handler to post its parsed answer to. */
    private final boolean noLooper = Looper.myLooper() == null;

    public i() {
        inFlight.add(this);
    }

    @Override
    protected void postRunnable(Runnable runnable) {
        if (noLooper) {
            runnable.run();
        } else {
            super.postRunnable(runnable);
        }
    }

    @Override
    public void onFinish() {
        inFlight.remove(this);
    }

    /** onFailure with a text body */
    public void a(Throwable error, String content) { }

    /** onFailure with a JSON object body, or none */
    public void a(Throwable error, JSONObject errorObject) { }

    /** onFailure with a JSON array body */
    public void a(Throwable error, JSONArray errorArray) { }

    /** onSuccess with a JSON object body */
    public void a(int statusCode, JSONObject response) { }

    @Override
    public void onFailure(Throwable error, String content) { a(error, content); }

    @Override
    public void onFailure(Throwable error, JSONObject errorObject) { a(error, errorObject); }

    @Override
    public void onFailure(Throwable error, JSONArray errorArray) { a(error, errorArray); }

    @Override
    public void onSuccess(int statusCode, JSONObject response) { a(statusCode, response); }
}
