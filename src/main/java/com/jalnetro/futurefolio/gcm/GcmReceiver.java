package com.jalnetro.futurefolio.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition.
 */
public class GcmReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the service, keeping the device awake while it is launching.
        Intent service = new Intent(context, GcmService.class);
        // Copy the push payload onto the service intent so the service can read the alert from its
        // extras.
        service.putExtras(intent.getExtras());
        // This acquires a partial wake lock before starting the service, so the device stays awake
        // until the service picks up the intent.
        startWakefulService(context, service);
        setResultCode(Activity.RESULT_OK);
    }
}
