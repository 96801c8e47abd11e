/*
 * Queues analytics events in PreferenceStore and uploads them in batches through EFSClient. Events
 * enter through addEvent, either directly or through the helpers below, which build an event of a
 * fixed type and attach details such as product SKU, network type, platform name and locale read
 * from EFSManager's context. sendAnalytics reads the pending set, posts it, and removes those same
 * events from the store only when the client reports success. Most helpers only queue;
 * logSuccessfulDownload and logNewsletterSignUp also trigger an immediate send.
 */
package com.jalnetro.efs.analytics;

import com.jalnetro.efs.analytics.EFSAnalyticsEvent.EFSAnalyticsEventType;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.helpers.NetworkTypeHelper;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.serverinterface.listener.EventsLoggedListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.storage.PreferenceStore;

import java.util.Set;

public class EFSAnalyticsManager {

    /**
     * Created lazily by shared() and never replaced afterwards.
     */
    private static EFSAnalyticsManager instance = null;

    private EFSAnalyticsManager () {

        //inert
    }

    /**
     * return the analytics manager singleton for adding and posting analytics events
     */
    public static synchronized EFSAnalyticsManager shared() {
        // The method is synchronized, so concurrent first calls cannot create two managers.
        if (instance == null)
        {
            instance = new EFSAnalyticsManager();
        }

        return instance;
    }

    /**
     * add an event for tracking later
     */
    public void addEvent(EFSAnalyticsEvent event) {

        // Nothing is sent here; the event waits in PreferenceStore until sendAnalytics runs.
        PreferenceStore.addPendingAnalyticsEvent(event);

    }

    /**
     * send all of the pending analytics to the server
     */
    public void sendAnalytics()
    {
        // Held in a final local so the success callback removes exactly the set that was posted,
        // rather than whatever is pending when the reply arrives.
        final Set<EFSAnalyticsEvent> set = PreferenceStore.getPendingAnalyticsEvents();

        EFSClient.getInstance().logEvent(set, new EventsLoggedListener() {
            @Override
            public void successfullyLoggedEvents() {
                PreferenceStore.removePendingAnalyticsEvents(set);
            }
        }, new FailureListener() {
            // This method removes nothing on failure, leaving the events in the store for a later
            // sendAnalytics call.
            @Override
            public void failedWithError(Error error) {

            }
        });

    }

    // Convenience helper methods

    /**
     * convenience event helper to add an event with no data associated with it
     */
    public static void addEventWithType(EFSAnalyticsEventType type)
    {
        // Queues an event with an empty data map; it is not sent until sendAnalytics runs.
        EFSAnalyticsEvent event = new EFSAnalyticsEvent(type);
        EFSAnalyticsManager.shared().addEvent(event);
    }

    /**
     * Log the app alive status as well as network status
      */
    public void logAppDidBecomeActive() {
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSAnalyticsEventAppActive);

        // Both details are read through EFSManager's context, so that context must already be set
        // or these calls throw; the locale is Configuration.locale.toString(), for example en_US.
        anEvent.addData("connection_type", NetworkTypeHelper.getNetworkType(EFSManager.getInstance().getContext()));
        anEvent.addData("locale", EFSManager.getInstance().getContext().getResources().getConfiguration().locale.toString());

        EFSAnalyticsManager.shared().addEvent(anEvent);
    }

    /**
     * Log a device registration event/debugging
     */
    public void logDeviceRegistration() {
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSAnalyticsEventDeviceRegistration);

        anEvent.addData("locale", EFSManager.getInstance().getContext().getResources().getConfiguration().locale.toString());

        EFSAnalyticsManager.shared().addEvent(anEvent);
    }

    /**
     * Log a successful download and the product identifier
     */
    public static void logSuccessfulDownload(String productID) {
        // A completed download is queued and then flushed at once, so the upload includes whatever
        // the store reports as pending, not only this event.
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSAnalyticsEventAppDownloadCompleted);
        anEvent.addData("product_sku", productID);
        EFSAnalyticsManager.shared().addEvent(anEvent);
        EFSAnalyticsManager.shared().sendAnalytics();
    }

    /**
     * Log when a download is started
     */
    public static void logDownloadStarted(String productID) {
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSAnalyticsEventAppDownloadStarted);
        anEvent.addData("product_sku", productID);
        // Unlike logSuccessfulDownload, this only queues, so the start event goes out with the
        // next send.
        anEvent.addData("connection_type", NetworkTypeHelper.getNetworkType(EFSManager.getInstance().getContext()));
        anEvent.addData("platform", EFSManager.getInstance().getPlatformName());
        anEvent.addData("locale", EFSManager.getInstance().getContext().getResources().getConfiguration().locale.toString());
        EFSAnalyticsManager.shared().addEvent(anEvent);
    }

    /**
     * log read issue
     */
    public static void logIssueFirstRead(String productID) {
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSAnalyticsEventIssueFirstRead);
        anEvent.addData("product_sku", productID);
        EFSAnalyticsManager.shared().addEvent(anEvent);
    }

    /**
     * Log an issue opened for read event
     */
    public static void logIssueOpened(String productID) {
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSAnalyticsEventIssueOpened);
        anEvent.addData("product_sku", productID);
        anEvent.addData("connection_type", NetworkTypeHelper.getNetworkType(EFSManager.getInstance().getContext()));
        EFSAnalyticsManager.shared().addEvent(anEvent);
    }

    /**
     * Log an issue closed for read event
     */
    public static void logIssueClosed(String productID) {
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSAnalyticsEventIssueClosed);
        anEvent.addData("product_sku", productID);
        EFSAnalyticsManager.shared().addEvent(anEvent);
    }

    /**
     * Send out a newsletter signup event
     * @param emailAddress
     */
    public void logNewsletterSignUp(String emailAddress) {
        EFSAnalyticsEvent anEvent = new EFSAnalyticsEvent(EFSAnalyticsEventType.EFSNewsletterEventSubscribe);
        // The newsletters value is the fixed literal {default} for every signup.
        anEvent.addData("newsletters", "{default}");
        anEvent.addData("locale", EFSManager.getInstance().getContext().getResources().getConfiguration().locale.toString());
        anEvent.addData("email", emailAddress);
        EFSAnalyticsManager.shared().addEvent(anEvent);
        // Sends straight away, so the email address goes out with this batch instead of waiting
        // for a later flush.
        sendAnalytics();
    }
}
