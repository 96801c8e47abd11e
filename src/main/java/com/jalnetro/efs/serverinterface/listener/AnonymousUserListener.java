/*
 * Callback with one method, which takes the new user's uid as a String.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Receives the uid the server created for an anonymous user.
 */
public interface AnonymousUserListener {
  void gotAnonymousUserId(String uid);
}
