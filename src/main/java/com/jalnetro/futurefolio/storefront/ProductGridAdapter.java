/*
 * Supplies grid cells for SecondaryProductsFragment from FFApp's sorted library products followed
 * by the fragment's preview products. getView reuses cells through a ProductViewHolder stored as
 * the view tag. It loads each thumbnail from a local file or a cover URL and dims preview cells.
 * The count is recomputed from both lists on each call, so the grid follows their current sizes.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;

/**
 * Grid of library products followed by preview products. Positions below the library size map to
 * library items, and the rest to fragment.products.
 */
public class ProductGridAdapter extends BaseAdapter
{
    final SecondaryProductsFragment fragment;
    
    public ProductGridAdapter(SecondaryProductsFragment _parent)
    {
        fragment = _parent;
    }
    
    @Override
    public int getCount()
    {
        // For example, 3 library products and 5 previews give 8 cells.
        return FFApp.getInstance().getSortedProducts().size() + fragment.products.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Items and ids are not used; getView builds each cell from its position alone.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        ProductViewHolder holder = null;
        
        EFSProduct product;
        
        // A fresh cell is inflated and tagged with a new holder only when there is nothing to
        // recycle; recycled cells reuse their stored holder.
        if (vi == null)
        {
            LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.cell_product_grid, parent, false);

            holder = new ProductViewHolder(this);
            holder.titleView = (TextView)vi.findViewById(R.id.secondaryProductInfoTextView);
            holder.thumbnail = (ImageView)vi.findViewById(R.id.coverImageView);
            
            vi.setTag(holder);
        }
        else
        {
            holder = (ProductViewHolder)convertView.getTag();
        }
        
        // This is position < library size: with 3 library products, positions 0 to 2 are library
        // items and position 4 maps to fragment.products index 1.
        if (position <= FFApp.getInstance().getSortedProducts().size() - 1)
        {
            product = FFApp.getInstance().getSortedProducts().get(position);

            // Locally stored products
            com.jalnetro.futurefolio.utils.ImageLoadTask.display(product.getProductFilePath() + "/page-0.jpg", holder.thumbnail);
            setItemAlpha(holder, 1.0f);
        }
        else
        {
            product = fragment.products.get(position - FFApp.getInstance().getSortedProducts().size());
            
            // Cloud-based preview
            new ImageLoadTask(holder.thumbnail, product.getProductCoverImage(), true).execute();
            // Both branches set the alpha because a recycled cell may still carry the other kind's
            // value: 1.0 for library items and 0.7 for previews.
            setItemAlpha(holder, 0.7f);
        }
        
        // The SKU tag identifies which product this cell currently shows.
        holder.titleView.setTag(product.getProductSku());
        holder.titleView.setText(product.getProductTitle());
        
        // For a product whose SKU FFApp lists as pending download, the fragment's
        // markDownloadComplete is applied to this cell.
        if (FFApp.getInstance().isPendingDownload(product.getProductSku()))
            fragment.markDownloadComplete((RelativeLayout)vi);
        
        return vi;
    }
    
    private void setItemAlpha(ProductViewHolder holder, float newAlpha)
    {
        holder.thumbnail.setAlpha(newAlpha);
        holder.titleView.setAlpha(newAlpha);
    }
}
