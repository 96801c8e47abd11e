/*
 * Callback that takes only the ticket string, without the login details it answers.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Receives the ticket for a third-party subscription login.
 */
public interface ThirdPartySubscriptionListener {
  void gotThirdPartySubscriptionProgressTicket(String ticket);
}
