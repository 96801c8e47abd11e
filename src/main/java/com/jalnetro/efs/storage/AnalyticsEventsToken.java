/*
 * Gson type token for restoring the stored set of pending analytics events.
 */
package com.jalnetro.efs.storage;

import com.jalnetro.efs.analytics.EFSAnalyticsEvent;

import java.util.HashSet;

final class AnalyticsEventsToken
        extends com.google.gson.reflect.TypeToken<HashSet<EFSAnalyticsEvent>> {}
