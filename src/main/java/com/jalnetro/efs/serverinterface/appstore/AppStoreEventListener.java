/*
 * Called from the main looper after each billing setup, whether setup succeeded or failed.
 */
package com.jalnetro.efs.serverinterface.appstore;

/**
 * Told when billing setup has ended, on every initialize.
 */
public interface AppStoreEventListener {
    void onAnalyticsReady();
}
