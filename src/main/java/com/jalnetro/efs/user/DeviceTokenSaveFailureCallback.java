/*
 * Logs a failed device token save; setDeviceToken cleared the saved flag before sending, so a
 * later call with the same token sends it again.
 */
package com.jalnetro.efs.user;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

/**
 * Failure callback when user's device token cannot be saved.
 */
class DeviceTokenSaveFailureCallback implements FailureListener
{
    final UserManager owner;

    DeviceTokenSaveFailureCallback( UserManager owner )
    {
        this.owner = owner;
    }

    @Override
    public void failedWithError( Error error )
    {
        EFSManager.logMessage("Error saving device token: " + error);
    }
}
