/*
 * Long-press handler for the SecondaryProductsFragment grid. Only tiles whose cover image is fully
 * opaque are treated as entries of FFApp's sorted list, looked up by the same position. For those
 * tiles it shows a confirmation dialog: the confirm button gets a ProductPurchaseListener built
 * with the chosen issue, and the cancel button gets a CancelDialogListener.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;

/**
 * If the product tile's cover is fully opaque, display a popup
 * with the option to reset the issue
 */
class ProductDialogHandler implements AdapterView.OnItemLongClickListener
{
    final SecondaryProductsFragment fragment;
    
    ProductDialogHandler(final SecondaryProductsFragment fragment)
    {
        this.fragment = fragment;
    }
 
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // decide based on the cover image's transparency
        if (view.findViewById(R.id.coverImageView).getAlpha() == 1.0f)
        {
            // get product sku from affiliated position
            final EFSProduct selectedIssue = (EFSProduct) FFApp.getInstance().getSortedProducts().get(position);
            // The resources come from the fragment, so the dialog texts follow its current
            // configuration.
            final Resources resources = fragment.getResources();

            // show dialog to ensure user wants to reset issue
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(resources.getString(R.string.reset_issue)).setMessage(resources.getString(R.string.reset_warning)).setPositiveButton(resources.getString(R.string.reset_confirm),
                            new ProductPurchaseListener(this, selectedIssue)).setNegativeButton(resources.getString(R.string.cancel), new CancelDialogListener(this)).show();
        }
        
        // Returning true marks the long press as consumed, so the framework does not also deliver
        // a normal click for it. This holds even when no dialog was shown.
        return true;
    }
}
