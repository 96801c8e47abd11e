/*
 * Dialog button handler that removes a product from the EFS library by SKU. It then has FFApp
 * re-sort and notify, calls MuPDFActivity.reset for the product's file path with the owning
 * fragment's activity, and finally dismisses the dialog.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.DialogInterface;

import com.artifex.mupdf.MuPDFActivity;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;

class ProductPurchaseListener implements DialogInterface.OnClickListener {
    
    final ProductDialogHandler dialogHandler;
    final EFSProduct product;
    
    ProductPurchaseListener(ProductDialogHandler _parent, EFSProduct _product)
    {
        dialogHandler = _parent;
        product = _product;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        EFSManager.removeProductFromLibrary(product.getProductSku());
        FFApp.getInstance().sortAndNotifyProducts();
        
        MuPDFActivity.reset(
                dialogHandler.fragment.getActivity(), 
                product.getProductFilePath());
        
        dialog.dismiss();
    }
}
