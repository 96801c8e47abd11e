/*
 * Marks the device token as saved in PreferenceStore, which lets later setDeviceToken calls with
 * the same token skip the request.
 */
package com.jalnetro.efs.user;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.DeviceTokenListener;
import com.jalnetro.efs.storage.PreferenceStore;

/**
 * Success callback when saving device token.
 */
class DeviceTokenSaveSuccessCallback implements DeviceTokenListener
{
    final UserManager owner;

    DeviceTokenSaveSuccessCallback( UserManager owner )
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
