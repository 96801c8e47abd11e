/*
 * A one-method callback that FFApp invokes from its SDK ready handler.
 */
package com.jalnetro.futurefolio.gcm;

public interface GcmListener {
    public void onRegistered();
}
