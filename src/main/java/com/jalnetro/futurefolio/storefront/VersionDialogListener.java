/*
 * Built by ArchiveFragment's version menu item as the dialog's positive button. The which argument
 * is ignored, because dismissing is the only action.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.DialogInterface;

/**
 * Listener for the version dialog's single OK button,
 * which simply closes the dialog.
 */
class VersionDialogListener implements DialogInterface.OnClickListener
{
    final ArchiveFragment fragment;
    
    VersionDialogListener(final ArchiveFragment fragment)
    {
        this.fragment = fragment;
    }
 
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
