/*
 * Grid screen that adds entitled products, whose sku is not in FFApp's sorted list, after that
 * list. onCreateView builds products from EFSManager's entitlements, strips those already sorted,
 * and hands the fragment to ProductGridAdapter. The click and long-click handlers index into both
 * lists. From onStart the fragment is registered with FFApp as observer and UI listener. It
 * receives product refreshes and per-sku download events, and draws each event onto the visible
 * tile holding that sku.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The secondary products fragment.
 * Displays a list of all available subscriptions not yet owned by the reader.
 * 
 * Tab to display available subscriptions
 */
public class SecondaryProductsFragment extends Fragment implements ProductListCallback, SubscriptionStateListener
{
    public GridView gridView;

    public TextView emptyView;

    public ProductGridAdapter adapter;

    /**
     * Entitled products minus those whose sku appears in the sorted list, rebuilt on each
     * non-empty product update. Package-private so ProductClickListener can index into it.
     */
    List<EFSProduct> products;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        final View rootView = inflater.inflate(R.layout.secondary_library_activity, container, false);

        // bind to grid and empty view
        gridView = (GridView) rootView.findViewById(R.id.additionalSubscriptionsGridView);
        emptyView = (TextView) rootView.findViewById(R.id.gridview_empty);

        // The sorted list must not be null before removeOwnedProducts and the size check below
        // iterate it, so it is built here when missing.
        if(FFApp.getInstance().getSortedProducts() == null)
        {
            FFApp.getInstance().sortAndNotifyProducts();
        }

        EFSProduct[] allProducts = EFSManager.getEntitledProducts();

        if(allProducts != null)
        {
            // It is copied into an ArrayList because removeOwnedProducts deletes from it. The
            // fixed-size list from Arrays.asList would throw on remove.
            products = new ArrayList<EFSProduct>(Arrays.asList(allProducts));
        }
        else
        {
            products = new ArrayList<EFSProduct>();
        }

        // products not yet owned
        removeOwnedProducts();

        adapter = new ProductGridAdapter(this);
        gridView.setAdapter(adapter);

        // The empty text is shown only when both the sorted list and the remaining products are
        // empty.
        if(FFApp.getInstance().getSortedProducts().size() == 0 && products.size() == 0)
        {
            gridView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }

        // Both handlers hold this fragment so they can reach products and the activity.
        gridView.setOnItemClickListener(new ProductClickListener(this));
        gridView.setOnItemLongClickListener(new ProductDialogHandler(this));

        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onStart()
    {
        // Registered in onStart so product and download events reach a fragment whose views exist.
        FFApp.getInstance().addObserver(this);
        FFApp.getInstance().setUiListener(this);
        super.onStart();
    }

    @Override
    public void onDestroyView()
    {
        // Removed in onDestroyView, before the grid views are torn down.
        FFApp.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onProductsUpdated(List<EFSProduct> updatedProducts)
    {
        // The entitled products are null until the inventory has loaded, as in onCreateView.
        EFSProduct[] entitled = EFSManager.getEntitledProducts();
        // The empty state needs both no updated products and no entitlements. In that branch,
        // products and the adapter are left as they were.
        if(updatedProducts.size() == 0 && (entitled == null || entitled.length == 0))
        {
            gridView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);

            // Rebuilt from the current entitlements rather than from updatedProducts. Products
            // already in the sorted list are then removed again.
            products = entitled != null ? new ArrayList<EFSProduct>(Arrays.asList(entitled)) : new ArrayList<EFSProduct>();
            removeOwnedProducts();

            adapter.notifyDataSetChanged();
        }
    }

    // remove entitled products from the list of secondary products
    private void removeOwnedProducts()
    {
        // The nested loop compares every pair: for example, 5 entitled and 3 sorted products need
        // at most 15 sku comparisons.
        List<EFSProduct> owned = FFApp.getInstance().getSortedProducts();
        List<EFSProduct> notOwned = new ArrayList<EFSProduct>();

        for(EFSProduct efsProduct : products)
        {
            for(EFSProduct ownedProduct : owned)
            {
                if(ownedProduct.getProductSku().equals(efsProduct.getProductSku()))
                {
                    // Matches are gathered first and removed afterwards, because removing from
                    // products while iterating over it would throw
                    // ConcurrentModificationException.
                    notOwned.add(efsProduct);
                    break;
                }
            }
        }

        for(EFSProduct remove : notOwned)
        {
            // List.remove(Object) removes the first element equal to the given one.
            products.remove(remove);
        }
    }

    @Override
    public void onProductsLoaded(List<EFSProduct> updatedProducts)
    {
        // Only redraws; products is not rebuilt on this event.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError()
    {
    }

    @Override
    public void onLoadingChanged(boolean loading)
    {
    }

    // show the progress details if the download has started using the correct position tag
    @Override
    public void onDownloadStart(String sku)
    {
        // Download events can arrive while the fragment is detached; they are ignored then.
        if(isAdded())
        {
            showProgress(sku);
        }
    }

    // helper method to show the progress container with zero progress and the connecting text
    private void showProgress(String sku)
    {
        // A tile is found only while it is on screen, so an event for an off-screen sku changes
        // nothing.
        Map.Entry<Integer, RelativeLayout> entry = findEntryForSku(sku);

        if(entry != null)
        {
            RelativeLayout updatedView = entry.getValue();

            updatedView.findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);
            ((ProgressBar) updatedView.findViewById(R.id.progressBar)).setProgress(0);
            ((TextView) updatedView.findViewById(R.id.progressText)).setText(R.string.connecting);
        }
    }

    // update the progress meter with the current level of completion
    @Override
    public void onDownloadProgress(String sku, int progress)
    {
        if(isAdded())
        {
            Map.Entry<Integer, RelativeLayout> entry = findEntryForSku(sku);

            if(entry != null)
            {
                RelativeLayout updatedView = entry.getValue();

                updatedView.findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);
                ((ProgressBar) updatedView.findViewById(R.id.progressBar)).setProgress(progress);
                ((TextView) updatedView.findViewById(R.id.progressText)).setText(String.valueOf(progress) + "%");
            }
        }
    }

    @Override
    public void onDownloadComplete(String sku)
    {
        if(isAdded())
        {
            Map.Entry<Integer, RelativeLayout> entry = findEntryForSku(sku);

            if(entry != null)
            {
                // Shows a full bar and the completed text on the matching tile.
                markDownloadComplete(entry.getValue());
            }
        }
    }

    // hide the entire progress container (revert back to showing the product title)
    @Override
    public void onDownloadEnd(String sku, boolean success)
    {
        if(isAdded())
        {
            Map.Entry<Integer, RelativeLayout> entry = findEntryForSku(sku);

            if(entry != null)
            {
                RelativeLayout updatedView = entry.getValue();

                // GONE rather than INVISIBLE, so the container gives up its space in the layout.
                updatedView.findViewById(R.id.progressContainer).setVisibility(View.GONE);
            }
        }
    }

    // remove the progress meter and revert the cover opacity to full
    @Override
    public void onDownloadReset(String sku)
    {
        if(isAdded())
        {
            Map.Entry<Integer, RelativeLayout> entry = findEntryForSku(sku);

            if(entry != null)
            {
                RelativeLayout updatedView = entry.getValue();

                updatedView.findViewById(R.id.progressContainer).setVisibility(View.GONE);
                // This sets the whole tile's alpha. The click handlers test the cover image view's
                // alpha, not the tile's.
                updatedView.setAlpha(1.00f);
            }
        }
    }

    // loops through currently visible views to find the product with given
    // sku
    // return sku's position in the visible grid
    private Map.Entry<Integer, RelativeLayout> findEntryForSku(String sku)
    {
        Map.Entry<Integer, RelativeLayout> result = null;

        // Visible grid positions map to child indexes by subtracting the first position: with
        // positions 10 to 14 on screen, position 12 is child 2.
        int start = gridView.getFirstVisiblePosition();

        for(int i = start, j = gridView.getLastVisiblePosition(); i <= j; i++)
        {
            View productTile = gridView.getChildAt(i - start);
            TextView productInfo = (TextView) (productTile.findViewById(R.id.secondaryProductInfoTextView));

            // The info text view's tag must hold the sku as a String. A missing tag would make
            // this call throw.
            if(((String) (productInfo.getTag())).equals(sku))
            {
                // The key is the adapter position i, not the child index.
                result = new AbstractMap.SimpleEntry<Integer, RelativeLayout>(i, (RelativeLayout) productTile);
                break;
            }
        }

        return result;
    }

    public void markDownloadComplete(RelativeLayout updatedView)
    {
        LinearLayout progressContainer = (LinearLayout) updatedView.findViewById(R.id.progressContainer);
        // Leaves the container visible with a full bar, so the completed text stays on the tile
        // until another event hides it.
        progressContainer.setVisibility(View.VISIBLE);

        ProgressBar progressMeter = (ProgressBar) updatedView.findViewById(R.id.progressBar);
        progressMeter.setProgress(100);

        TextView progressText = (TextView) updatedView.findViewById(R.id.progressText);
        progressText.setText(R.string.download_complete);
    }
}
