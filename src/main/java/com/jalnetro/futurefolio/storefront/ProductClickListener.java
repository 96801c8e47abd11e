/*
 * Tap handler for the SecondaryProductsFragment grid. A tile with a fully opaque cover is taken as
 * an entry of FFApp's sorted list at the same position and goes to confirmAndOpen. Any other tile
 * is indexed into the fragment's products by subtracting the sorted list's size. The code
 * therefore expects grid positions to list the sorted products first and the fragment's products
 * after them.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;

/**
 * If the product tile's cover is fully opaque, opens the owned issue;
 * otherwise purchases the not yet owned issue unless a download is in progress
 */
class ProductClickListener implements AdapterView.OnItemClickListener
{
    final SecondaryProductsFragment fragment;

    ProductClickListener(final SecondaryProductsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // decide based on the cover image's transparency
        if (view.findViewById(R.id.coverImageView).getAlpha() == 1.0f)
        {
            // get product sku from affiliated position
            EFSProduct selectedIssue = FFApp.getInstance().getSortedProducts().get(position);

            // The grid position is used directly as an index into the sorted list.
            StorefrontNavigator.confirmAndOpen(fragment.getActivity(), selectedIssue.getProductSku());
        }
        else
        {
            LinearLayout progressContainer = (LinearLayout) view.findViewById(R.id.progressContainer);

            // no current download associated with this issue
            if (progressContainer.getVisibility() != View.VISIBLE)
            {
                // For example, with 4 sorted products, a tap at position 6 buys
                // fragment.products.get(2). A visible progress container means a download is
                // already running, so the tap is ignored.
                EFSManager.purchaseInventoryProduct(fragment.products.get(position - FFApp.getInstance().getSortedProducts().size()).getProductSku(), fragment.getActivity());
            }
        }
    }
}
