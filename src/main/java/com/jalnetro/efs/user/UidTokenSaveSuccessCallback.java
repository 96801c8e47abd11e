/*
 * Marks the device token as saved after setUid re-sent it for a new UID, so repeated
 * setDeviceToken calls with that token send nothing.
 */
package com.jalnetro.efs.user;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.DeviceTokenListener;
import com.jalnetro.efs.storage.PreferenceStore;

/**
 * Success callback when saving the device token after a new UID was set.
 */
class UidTokenSaveSuccessCallback implements DeviceTokenListener
{
    final UserManager owner;

    UidTokenSaveSuccessCallback( UserManager owner )
    {
        this.owner = owner;
    }

    @Override
    public void savedDeviceToken()
    {
        EFSManager.logMessage("Successfully saved device token");
        PreferenceStore.markDeviceTokenSaved();
    }
}
