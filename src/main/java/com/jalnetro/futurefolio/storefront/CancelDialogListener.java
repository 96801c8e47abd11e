/*
 * Button handler that only dismisses the dialog it is attached to; ProductDialogHandler uses it as
 * the cancel choice of the reset-issue prompt.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final ProductDialogHandler fragment;
    
    CancelDialogListener(final ProductDialogHandler fragment)
    {
        this.fragment = fragment;
    }
 
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
