/*
 * Logs a failed token save sent after a new UID; setUid cleared the saved flag beforehand, so
 * setDeviceToken will send the token again on its next call.
 */
package com.jalnetro.efs.user;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

/**
 * Failure callback when saving the device token after a new UID was set.
 */
class UidTokenSaveFailureCallback implements FailureListener
{
    final UserManager owner;

    UidTokenSaveFailureCallback( UserManager owner )
    {
        this.owner = owner;
    }

    @Override
    public void failedWithError( Error error )
    {
        EFSManager.logMessage("Error saving device token: " + error);
    }
}
