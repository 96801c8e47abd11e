/*
 * Success callback with no arguments; it reports no count or list of events.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Told when the server logged the analytics events sent.
 */
public interface EventsLoggedListener {
  void successfullyLoggedEvents();
}
