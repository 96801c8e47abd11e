/*
 * Binds the storefront list rows, reading products and issues from FFApp's two lists at the same
 * position, so those lists must stay parallel, as StorefrontMatcher builds them. getView inflates
 * or recycles a row through a ProductListViewHolder, fills in cover, title, number and
 * description, and picks the purchase button's text and state from library membership, purchase
 * state, price and download progress. It stores the product in the details button tag and the SKU
 * in the purchase button tag, and the click listeners read these back.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;

import java.util.List;

class ProductListAdapter extends BaseAdapter {
	final ProductListFragment fragment;
	final Context context;

	public ProductListAdapter(ProductListFragment parent_fragment, Context ctx) {
		fragment = parent_fragment;
		context = ctx;
	}

	@Override
	public int getCount() {
		List<EFSProduct> products = FFApp.getInstance().getStorefrontProducts();

		// A null list, before products have loaded, shows an empty list instead of throwing.
		if (products == null) {
			return 0;
		}
		return products.size();
	}

	@Override
	public Object getItem(int pos) {
		return FFApp.getInstance().getStorefrontProducts().get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;
		ProductListViewHolder holder;
		
		String dateIden = fragment.getString(R.string.storefront_number);

		String productSku = FFApp.getInstance().getStorefrontProducts().get(pos).getProductSku();
		EFSProduct product = FFApp.getInstance().getStorefrontProducts().get(pos);
		// Uses the same index as the product, because both lists are built together and position
		// pos names the same SKU in each.
		Issue issue = FFApp.getInstance().getStorefrontIssues().get(pos);

		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the holder cached in its tag.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.issueview, parent, false);
			/* create view holder */
			holder = new ProductListViewHolder(this);
			holder.coverImage = (ImageView) v.findViewById(R.id.cover_image);
			holder.titleView = (TextView) v.findViewById(R.id.issue_title);
			holder.descriptionView = (TextView) v.findViewById(R.id.issue_description);
			holder.dateView = (TextView) v.findViewById(R.id.date_info);
			holder.progressText = (TextView) v.findViewById(R.id.download_progress_text);
			holder.detailsButton = (Button) v.findViewById(R.id.product_info_btn);
			holder.purchaseButton = (Button) v.findViewById(R.id.buy_button);
			holder.progressBar = (ProgressBar) v.findViewById(R.id.download_spinner);
			holder.spinner = (ProgressBar) v.findViewById(R.id.download_spinner_infinite);

			/* cache view holder to convertView */
			v.setTag(holder);

		} else {
			holder = (ProductListViewHolder) convertView.getTag();
		}

		if (product.getProductCoverImage() != null) {
			new ImageLoadTask(holder.coverImage,
					product.getProductCoverImage(), true).execute();
		} else {
			holder.coverImage.setImageBitmap(null);
		}

		holder.coverImage.setOnClickListener(new CoverClickListener(this,
				holder));

		if (issue != null && !issue.getTitle().isEmpty()) {
			holder.titleView.setText(issue.getTitle());
		} else {
			holder.titleView.setText("");
		}

		// The number can be null when its XML attribute is missing. With number 12, the row shows
		// the storefront_number label, a space, then 12.
		if (issue != null && !(issue.getNumber() == null || issue.getNumber()
				.isEmpty())) {
			holder.dateView.setText(dateIden + " " + issue.getNumber());
		} else {
			holder.dateView.setText("");
		}

		if (issue != null && !issue.getDescription().isEmpty()) {
			holder.descriptionView.setText(issue.getDescription());
			// Lets a long description scroll inside its fixed box; the touch listener below keeps
			// the list from stealing that gesture.
			holder.descriptionView.setMovementMethod(new ScrollingMovementMethod());

			// this piece of code disables scrolling in the parent
			// when scrolling on the description box
			holder.descriptionView.setOnTouchListener(new DescriptionTouchListener(this));
		} else {
			holder.descriptionView.setText("");
		}

		// CoverClickListener and DetailsClickListener read this tag at click time.
		holder.detailsButton.setTag(product);
		holder.detailsButton.setVisibility(View.VISIBLE);

		holder.detailsButton.setOnClickListener(new DetailsClickListener(this));

		String buttonText = null;
		// Button text priority: an issue already in the library gets the open label, a purchased
		// one gets download, a known price is shown as is, and otherwise a loading label appears.
		// PurchaseClickListener compares against the open label to choose between opening and
		// buying.
		if (EFSManager.getLibraryProductsById() != null
				&& EFSManager.getLibraryProductsById().containsKey(
						product.getProductSku())) {
			buttonText = fragment.getResources().getString(
					R.string.take_me_to_my_issue);
		} else if (product.isProductPurchased()) {
			buttonText = fragment.getResources().getString(
					R.string.storefront_download);
		} else if (product.getProductPrice() != null) {
			buttonText = product.getProductPrice();
		} else {
			buttonText = fragment.getResources().getString(
					R.string.storefront_loading);
		}

		// A SKU in the progress map means a download is under way. A non-zero value shows the bar
		// and text, so 42 shows 42%, while zero shows the processing label; both cases disable the
		// button so it can't start again.
		if (FFApp.getInstance().getDownloadProgress().containsKey(productSku)) {

			if (FFApp.getInstance().getDownloadProgress().get(productSku) != 0) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(FFApp.getInstance().getDownloadProgress().get(productSku));
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText(String.valueOf(FFApp.getInstance().getDownloadProgress().get(
						productSku))
						+ "%");

				holder.purchaseButton.setEnabled(false);
				holder.purchaseButton.setText("");

			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);
				holder.purchaseButton.setEnabled(false);
				holder.purchaseButton.setText(fragment.getResources()
						.getString(R.string.processing_product));
			}
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.purchaseButton.setEnabled(true);
			holder.purchaseButton.setText(buttonText);
		}
		// PurchaseClickListener reads the SKU back from this tag.
		holder.purchaseButton.setTag(productSku);

		holder.purchaseButton.setOnClickListener(new PurchaseClickListener(this, holder, productSku));

		// The cast requires the issueview layout's root to be a RelativeLayout.
		if (FFApp.getInstance().isPendingDownload(productSku)) {
			RelativeLayout rl = (RelativeLayout) v;
			fragment.resetRowState(rl);
		}
		return v;
	}
}
