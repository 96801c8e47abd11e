/*
 * Holds the single listener that the push handler calls for content-available pushes. getInstance
 * is synchronized, so concurrent first calls still share one lazily created instance.
 */
package com.jalnetro.efs.notifications;

import android.os.Bundle;

/**
 * Singleton that receives push notifications carrying content; the default implementation does nothing.
 */
public class PushNotificationListener {

    private static PushNotificationListener instance = null;

    private PushNotificationListener() { }

    public static synchronized PushNotificationListener getInstance() {
        if (instance == null) {
            instance = new PushNotificationListener();
        }

        return instance;
    }

    public void onNotificationReceived(Bundle pushBundle) {

    }
}
