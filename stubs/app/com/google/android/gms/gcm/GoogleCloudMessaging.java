// Stand-in for Google Cloud Messaging (Play Services, not served; its service is not rebuilt):
// registration answers a token made from the sender ids and the app asking.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // Built locally with no network call, unlike the library's server-issued registration id.
        return "gcm:" + String.join(",", senderIds) + ":" + context.getPackageName();
    }
}
