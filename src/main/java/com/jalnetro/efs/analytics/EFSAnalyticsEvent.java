/*
 * Models one analytics event: a type from a fixed enum, the moment it was built, and a map of
 * string details added afterwards. toDictionary turns an event into a three-entry map keyed by
 * type, time and data, and uses stringForType to name the type. equals and hashCode decide when
 * two events count as the same, which matters because the manager in this package passes pending
 * events around as a Set.
 */
package com.jalnetro.efs.analytics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EFSAnalyticsEvent {

    /**
     * Every constant here has a matching string constant below whose text equals the constant's
     * name, and stringForType maps one to the other.
     */
    public enum EFSAnalyticsEventType {
        EFSAnalyticsEventAppInit,
        EFSAnalyticsEventAppForeground,
        EFSAnalyticsEventAppExit,
        EFSAnalyticsEventAppBackground,
        EFSAnalyticsEventAppActive,
        EFSAnalyticsEventAppInactive,
        EFSAnalyticsEventDeviceRegistration,
        EFSAnalyticsEventPushReceived,
        EFSAnalyticsEventAppDownloadCompleted,
        EFSAnalyticsEventAppDownloadStarted,
        EFSAnalyticsEventDebug,
        EFSNewsletterEventSubscribe,
        EFSAnalyticsEventIdentifierForVendor,
        EFSAnalyticsEventIssueFirstRead,
        EFSAnalyticsEventIssueOpened,
        EFSAnalyticsEventIssueClosed
    }

    /**
     * Set once in the constructor, so it records when the event was created, not when it is sent.
     */
    private Date timestamp = null;
    private EFSAnalyticsEventType type = null;
    /**
     * Detail pairs filled by addData; toDictionary places this same map object under the data key.
     */
    private Map<String, String> data = null;

    /**
     * Keys of the map built by toDictionary.
     */
    public static final String EFS_ANALYTICS_DATA = "data";
    public static final String EFS_ANALYTICS_TIME = "time";
    public static final String EFS_ANALYTICS_TYPE = "type";

    public static final String kEFSAnalyticsEventAppInitString = "EFSAnalyticsEventAppInit";
    public static final String kEFSAnalyticsEventAppForegroundString = "EFSAnalyticsEventAppForeground";
    public static final String kEFSAnalyticsEventAppActiveString = "EFSAnalyticsEventAppActive";
    public static final String kEFSAnalyticsEventAppInactiveString = "EFSAnalyticsEventAppInactive";
    public static final String kEFSAnalyticsEventDeviceRegistrationString = "EFSAnalyticsEventDeviceRegistration";
    public static final String kEFSAnalyticsEventAppBackgroundString = "EFSAnalyticsEventAppBackground";
    public static final String kEFSAnalyticsEventPushReceivedString = "EFSAnalyticsEventPushReceived";
    public static final String kEFSAnalyticsEventAppExitString = "EFSAnalyticsEventAppExit";
    public static final String kEFSAnalyticsEventAppDownloadCompleted = "EFSAnalyticsEventAppDownloadCompleted";
    public static final String kEFSAnalyticsEventAppDownloadStarted = "EFSAnalyticsEventAppDownloadStarted";
    public static final String kEFSAnalyticsEventDebug = "EFSAnalyticsEventDebug";
    public static final String kEFSNewsletterEventSubscribe = "EFSNewsletterEventSubscribe";
    public static final String kEFSAnalyticsEventIdentifierForVendor = "EFSAnalyticsEventIdentifierForVendor";
    public static final String kEFSAnalyticsEventIssueFirstRead = "EFSAnalyticsEventIssueFirstRead";
    public static final String kEFSAnalyticsEventIssueOpened = "EFSAnalyticsEventIssueOpened";
    public static final String kEFSAnalyticsEventIssueClosed = "EFSAnalyticsEventIssueClosed";

    /**
     * The type must be non-null for toDictionary and hashCode to work, since the switch in
     * stringForType and the toString call in hashCode both use it.
     */
    public EFSAnalyticsEvent(EFSAnalyticsEventType type) {
        this.type = type;
        this.timestamp = new Date();
        this.data = new HashMap<String, String>();
    }

    /**
     * add a data point about the event
     */
    public void addData(String key, String data) {
        // A repeated key replaces the earlier value, since this is a plain HashMap put.
        this.data.put(key, data);
    }

    /**
     * turn this into a dictionary
     */
    public Map<String, Object> toDictionary() {
        // Sized for the three entries added below; the time goes in as epoch milliseconds, a Long,
        // rather than as the Date itself.
        Map<String, Object> dictionary = new HashMap<String, Object>(3);

        dictionary.put(EFS_ANALYTICS_TYPE, EFSAnalyticsEvent.stringForType(this.type));
        dictionary.put(EFS_ANALYTICS_TIME, this.timestamp.getTime());
        dictionary.put(EFS_ANALYTICS_DATA, this.data);

        return dictionary;
    }

    public static String stringForType(EFSAnalyticsEventType type) {

        // This fallback is returned only if a constant has no case; with the current enum every
        // constant has one, so for example EFSAnalyticsEventIssueOpened yields
        // "EFSAnalyticsEventIssueOpened".
        String typeString = "EFSAnalyticsUnknownEvent";

        // Switching on a null enum value throws NullPointerException before any case runs.
        switch(type)
        {
            case EFSAnalyticsEventAppInit:
                typeString = kEFSAnalyticsEventAppInitString;
                break;

            case EFSAnalyticsEventAppForeground:
                typeString = kEFSAnalyticsEventAppForegroundString;
                break;

           case EFSAnalyticsEventAppActive:
                typeString = kEFSAnalyticsEventAppActiveString;
                break;

           case EFSAnalyticsEventAppInactive:
                typeString = kEFSAnalyticsEventAppInactiveString;
                break;

           case EFSAnalyticsEventDeviceRegistration:
                typeString = kEFSAnalyticsEventDeviceRegistrationString;
                break;

           case EFSAnalyticsEventAppBackground:
                typeString = kEFSAnalyticsEventAppBackgroundString;
                break;

           case EFSAnalyticsEventPushReceived:
                typeString = kEFSAnalyticsEventPushReceivedString;
                break;

           case EFSAnalyticsEventAppExit:
                typeString = kEFSAnalyticsEventAppExitString;
                break;

           case EFSAnalyticsEventDebug:
                typeString = kEFSAnalyticsEventDebug;
                break;

            case EFSNewsletterEventSubscribe:
                typeString = kEFSNewsletterEventSubscribe;
                break;

            case EFSAnalyticsEventAppDownloadCompleted:
                typeString = kEFSAnalyticsEventAppDownloadCompleted;
                break;

            case EFSAnalyticsEventAppDownloadStarted:
                typeString = kEFSAnalyticsEventAppDownloadStarted;
                break;

            case EFSAnalyticsEventIdentifierForVendor:
                typeString = kEFSAnalyticsEventIdentifierForVendor;
                break;

            case EFSAnalyticsEventIssueFirstRead:
                typeString = kEFSAnalyticsEventIssueFirstRead;
                break;

            case EFSAnalyticsEventIssueOpened:
                typeString = kEFSAnalyticsEventIssueOpened;
                break;

            case EFSAnalyticsEventIssueClosed:
                typeString = kEFSAnalyticsEventIssueClosed;
                break;

            default:
                break;
        }

        return typeString;
    }

    @Override
    public boolean equals(Object compare) {
        // Two events are equal only when type, timestamp to the millisecond (Date.equals compares
        // getTime values) and the whole data map all match, so two events of the same type created
        // a millisecond apart stay distinct entries in a Set.
        EFSAnalyticsEvent two = (EFSAnalyticsEvent)compare;

        return (this.type == two.type &&
                this.timestamp.equals(two.timestamp) &&
                this.data.equals(two.data));

    }

    @Override
    public int hashCode() {
        // Builds one string from the type name, the timestamp text and every key followed by its
        // value, then hashes that string; for type EFSAnalyticsEventAppInit with data {k=v} the
        // string is the type name, then the Date text, then "kv". Date.toString shows whole
        // seconds only, so events that differ only by milliseconds can share a hash, which hashing
        // permits.
        String string = this.type.toString() + this.timestamp.toString();

        for(String key : this.data.keySet())
        {
            string += key;

            // Values are declared as String, so the first branch is the usual path; both branches
            // append the value's text.
            if (this.data.get(key) instanceof String) {
                string += (String)this.data.get(key);
            } else {
                string += this.data.get(key).toString();
            }
        }

        return string.hashCode();
    }
}
