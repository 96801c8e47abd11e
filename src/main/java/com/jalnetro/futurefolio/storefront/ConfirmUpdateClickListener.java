/*
 * Dialog button handler that obtains a product again. It asks EFSManager to remove the sku from
 * the library, and only when that returns true does it refresh the sorted product list and start a
 * new purchase of the same sku. The dialog is dismissed in every case. The stored context must be
 * an Activity, because it is cast for the purchase call.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnetro.efs.facade.EFSManager;

/**
 * Removes the product from the library and, if that succeeded, re-sorts the
 * products and starts the purchase of the product again.
 */
final class ConfirmUpdateClickListener implements DialogInterface.OnClickListener
{
    final String sku;

    final Context context;

    ConfirmUpdateClickListener(final String sku, final Context context)
    {
        this.sku = sku;
        this.context = context;
    }
 
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(EFSManager.removeProductFromLibrary(sku))
        {
            FFApp.getInstance().sortAndNotifyProducts();
            EFSManager.purchaseInventoryProduct(sku, (Activity) context);
        }
        
        dialog.dismiss();
    }
}
