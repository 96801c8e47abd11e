/*
 * Success callback with no arguments; it carries no token or result back.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Told when the server saved the push device token.
 */
public interface DeviceTokenListener {
  void savedDeviceToken();
}
