/*
 * Ends a successful anonymous-user registration by clearing the registering flag and storing the
 * UID through setUid. setUid persists the UID, sends the device token again and informs the
 * listener, and the registration is then logged for analytics.
 */
package com.jalnetro.efs.user;

import com.jalnetro.efs.analytics.EFSAnalyticsManager;
import com.jalnetro.efs.serverinterface.listener.AnonymousUserListener;

/**
 * Success callback when registering.
 */
class RegisterSuccessCallback implements AnonymousUserListener
{
    final UserManager owner;

    RegisterSuccessCallback(UserManager owner)
    {
        this.owner = owner;
    }

    /**
     * Notified the successful registration of an anonymous user.
     *
     * @param uid
     *          the unique identifier
     */
    @Override
    public void gotAnonymousUserId( String uid )
    {
        this.owner.registering = false;
        UserManager.getInstance().setUid(uid);
        EFSAnalyticsManager.shared().logDeviceRegistration();
    }
}
