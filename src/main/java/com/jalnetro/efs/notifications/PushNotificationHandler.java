/*
 * Routes an incoming remote push by its content-available flag. Pushes with the flag go to the
 * shared PushNotificationListener and are recorded as newsstand analytics events. All other pushes
 * are recorded as marketing events. Both analytics paths build a push-received event tagged with
 * the push type and the optional id, then hand it to the shared analytics manager.
 */
package com.jalnetro.efs.notifications;

import android.os.Bundle;

import com.jalnetro.efs.analytics.EFSAnalyticsEvent;
import com.jalnetro.efs.analytics.EFSAnalyticsManager;
import com.jalnetro.efs.facade.EFSManager;

public class PushNotificationHandler {

    public static boolean handleRemoteNotification(Bundle pushBundle) {
        EFSManager.logMessage("Received remote notification: " + pushBundle);

        boolean didHandleNotification = true;
        // Only an int value of exactly 1 selects the content path. A missing key, any other
        // number, or a value stored under a non-int type (which Bundle.getInt answers with the
        // default) falls to the marketing branch.
        int isContentAvailable = pushBundle.getInt("content-available", 0);

        if (isContentAvailable == 1) {
            // Pass the notification to the push listener
            PushNotificationListener.getInstance().onNotificationReceived(pushBundle);

            // The listener has already seen the bundle by the time the newsstand analytics event
            // is built.
            handleNewsstandPush(pushBundle);

        } else {
            handleMarketingPush(pushBundle);

            // Notifications without content-available are reported as not handled
            didHandleNotification = false;
        }

        return didHandleNotification;
    }

    public static void handleNewsstandPush(Bundle pushBundle) {
        EFSAnalyticsEvent efsAnalyticsEvent = new EFSAnalyticsEvent(EFSAnalyticsEvent.EFSAnalyticsEventType.EFSAnalyticsEventPushReceived);

        efsAnalyticsEvent.addData("push_type", "newsstand");

        // The id is optional; if the key exists but its value is not a String, getString yields
        // null for push_id.
        if (pushBundle.containsKey("id")) {
            efsAnalyticsEvent.addData("push_id", pushBundle.getString("id"));
        }

        EFSAnalyticsManager.shared().addEvent(efsAnalyticsEvent);
    }

    /**
     * Records a push-received analytics event for a marketing push.
     */
    public static void handleMarketingPush (Bundle pushBundle) {
        EFSAnalyticsEvent efsAnalyticsEvent = new EFSAnalyticsEvent(EFSAnalyticsEvent.EFSAnalyticsEventType.EFSAnalyticsEventPushReceived);

        efsAnalyticsEvent.addData("push_type", "marketing");

        if (pushBundle.containsKey("id")) {
            efsAnalyticsEvent.addData("push_id", pushBundle.getString("id"));
        }

        EFSAnalyticsManager.shared().addEvent(efsAnalyticsEvent);
    }
}
