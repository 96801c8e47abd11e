/*
 * Connects registration callbacks to the main window: MainWindowController installs this listener
 * in FFApp, and each onRegistered call constructs a new GcmRegistrar with that controller.
 */
package com.jalnetro.futurefolio.storefront;

import com.jalnetro.futurefolio.gcm.GcmListener;
import com.jalnetro.futurefolio.gcm.GcmRegistrar;

class GcmRegistrationListener implements GcmListener
{        
    final MainWindowController controller;
    
    GcmRegistrationListener(MainWindowController _controller)
    {
        controller = _controller;
    }

    @Override
    public void onRegistered()
    {
        new GcmRegistrar(controller);
    }
}
