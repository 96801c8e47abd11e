/*
 * Calls the fragment's sendLogEmail with null on every click, whichever button of the dialog was
 * pressed.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.DialogInterface;

/**
 * Listener for the help dialog button that sends the support
 * email without attaching a log file.
 */
class SendEmailListener implements DialogInterface.OnClickListener
{
    final ArchiveFragment fragment;
    
    SendEmailListener(final ArchiveFragment fragment)
    {
        this.fragment = fragment;
    }
 
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.sendLogEmail(null);
    }
}
