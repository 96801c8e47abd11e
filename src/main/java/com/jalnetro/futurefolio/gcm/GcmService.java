package com.jalnetro.futurefolio.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.storefront.MainWindowController;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial
 * wake lock for this service while the service does its work.
 */
public class GcmService extends IntentService {
    public GcmService() {
        super("GcmService");
    }

    /**
     * Reads the alert from the push payload and only shows a notification
     * to the user when an alert is present.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null result means the payload carries no alert, and no notification is shown.
        String msg = EFSManager.getAlert(intent.getExtras());

        if (msg != null) {
            showNotification(msg);
        }
    }

    /**
     * This shows a basic notification in the system notification screen
     * that opens the main window when tapped.
     *
     * @param msg The push message that was received.
     */
    private void showNotification(String msg) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.gcm_title))
                        .setContentText(msg);

        // Tapping the notification opens MainWindowController.
        Intent resultIntent = new Intent(getApplicationContext(),
                MainWindowController.class);

        // Request code 0 and no flags, so every notification reuses the same pending intent to
        // that activity.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(getApplicationContext(), 0,
                        resultIntent, 0);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID is fixed, so each new push replaces the previous notification instead of adding
        // another one.
        mNotificationManager.notify(673, mBuilder.build());
    }

}
