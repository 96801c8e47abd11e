/*
 * Fragment for the all-products tab: it lists products through ProductListAdapter and switches
 * between loading, content and error states based on FFApp's IAB setup and product data. onStart
 * registers it with FFApp as observer and UI listener, and onDestroyView removes the observer. In
 * between, download, purchase and loading callbacks update single rows. Rows are found by the SKU
 * stored as the tag of each visible row's buy button, so rows scrolled off screen are not changed.
 * It also builds a subscription dialog from FFApp's subscriptions.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.ThumbnailGeneratorService;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.subscription.Subscription;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.utils.MessageToast;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ProductListFragment extends Fragment implements ProductListCallback, SubscriptionStateListener {
	
	private ProgressBar progressBar;
	private TextView titleText, messageText;
	private Button retryButton;
	private LinearLayout contentLayout;
	
	/**
	 * Loaded in onCreateView and read again by onLoadingChanged, so callbacks that read it depend
	 * on the view having been created.
	 */
	private Properties settings;
	
	/** Holds product data for display in the list */
	public ProductListAdapter adapter;
	
	private ListView productList;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        
        this.settings = StorefrontConfig.loadConfig(getActivity());
        
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        titleText = (TextView)view.findViewById(R.id.title);
        messageText = (TextView)view.findViewById(R.id.message);
        retryButton = (Button)view.findViewById(R.id.retry_button);
        contentLayout = (LinearLayout)view.findViewById(R.id.content_view);
        
        // Only an explicit "false" hides the bar; a missing property leaves it visible.
        if ("false".equalsIgnoreCase(settings.getProperty("SHOW_SUBSCRIPTION_BAR"))) {
            LinearLayout subBar = (LinearLayout)view.findViewById(R.id.subCheckBar);
            subBar.setVisibility(View.GONE);
        }
        
        // The layout may lack this button, hence the null check; a click goes to
        // RefreshClickListener with this fragment.
        Button button = (Button) view.findViewById(R.id.buy_subscriptions);
        if ( button != null )
            button.setOnClickListener(new RefreshClickListener(this));
        
        adapter = new ProductListAdapter(this, getActivity());
        
        productList = (ListView)view.findViewById(R.id.list_view);
        
        productList.setAdapter(adapter);
        
        // The retry button appears only in the error state set by showError.
        retryButton.setOnClickListener(new SyncClickListener(this));
        
        return view;
    }

    @Override
    public void onStart()
    {
        FFApp.getInstance().addObserver(this);
        
        // If setup is ok, show loading screen or products list
        if ( FFApp.getInstance().isIabSetupOk() )
        {
            // With products already in FFApp, the list shows them at once. Otherwise the loading
            // state is shown, and products are requested under the same loading-flag guard
            // MainWindowController.onResume uses, so at most one of the two starts a request.
            if (FFApp.getInstance().getStorefrontProducts() != null)
            {
                this.onProductsLoaded(FFApp.getInstance().getStorefrontProducts());
                showContent();
            }
            else
            {
                showLoading();

                // Request the products if that is possible and not yet done.
                if ( FFApp.getInstance().isEfsStarted() && (!FFApp.getInstance().isInventoryLoading()) )
                {
                    FFApp.getInstance().markInventoryLoading(true);
                    
                    EFSManager.requestProducts();
                }
            }
        // Otherwise IAB has failed to set up, so show error screen
        }
        else
        {
            showError();
        }

        FFApp.getInstance().setUiListener(this);
        
        super.onStart();
    }
    
    @Override
    public void onDestroyView() 
    {
        FFApp.getInstance().removeObserver(this);
        
        super.onDestroyView();
    }

	/**
	 * The isAdded guard matters because FFApp may report a purchase while the fragment is
	 * detached, when getResources is unavailable.
	 */
	public void onProductPurchased(String productPurchased)
	{
		if (isAdded()) {
		    markPurchased(productPurchased);
		}
	}
	
    /**
     * Shows the purchased label on a disabled buy button and hides the indefinite spinner; this
     * does nothing if the row is not on screen.
     */
    private void markPurchased(String purchasedSku)
    {
        Map.Entry<Integer, RelativeLayout> item = findRowForSku(purchasedSku);

        if (item != null) {
            RelativeLayout row = item.getValue();
            Button buyButton = (Button) row.findViewById(R.id.buy_button);
            buyButton.setText(getResources().getString(R.string.buy_button_purchased_text));
            buyButton.setEnabled(false);
            ProgressBar spinner = (ProgressBar) row.findViewById(R.id.download_spinner_infinite);
            spinner.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Shows the determinate bar and its text, for example progress 42 gives "42%", and hides the
	 * indefinite spinner.
	 */
	@Override
    public void onDownloadProgress(String productSku, int progress)
    {
		if (isAdded()) {
			Map.Entry<Integer, RelativeLayout> item = findRowForSku(productSku);
	
		    if (item != null) {
		        RelativeLayout row = item.getValue();
		        ProgressBar bar = (ProgressBar) row.findViewById(R.id.download_spinner);
		        bar.setVisibility(View.VISIBLE);
		        bar.setProgress(progress);
		        TextView progressText = (TextView) row.findViewById(R.id.download_progress_text);
		        progressText.setVisibility(View.VISIBLE);
		        progressText.setText(String.valueOf(progress) + "%");
		        ProgressBar spinner = (ProgressBar) row.findViewById(R.id.download_spinner_infinite);
		        spinner.setVisibility(View.GONE);
		        Button buyButton = (Button) row.findViewById(R.id.buy_button);
		        // The label is blanked while downloading. onDownloadEnd and onDownloadReset
		        // set a label again.
		        buyButton.setText(" ");
		        buyButton.setEnabled(false);
		    }
		}
    }
    
    /**
     * A starting download returns the row to the buy label with the button disabled.
     */
    @Override
    public void onDownloadStart(String productSku)
    {
		if (isAdded()) {
		    Map.Entry<Integer, RelativeLayout> item = findRowForSku(productSku);
	
		    if (item != null) {
		        RelativeLayout row = item.getValue();
		        resetRowState(row);
		    }
		}
    }
    
    /**
     * Hides every progress indicator and enables the button. On success it shows the
     * continue-reading label; on failure it shows the price of the storefront product at the row's
     * list position.
     */
    @Override
    public void onDownloadEnd(String productSku, boolean isSuccess)
    {
		if (isAdded()) {
		    Map.Entry<Integer, RelativeLayout> item = findRowForSku(productSku);
	
		    if (item != null) {
		        RelativeLayout row = item.getValue();
		        int rowIndex = item.getKey();
		        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.download_spinner);
		        progressBar.setVisibility(View.GONE);
		        TextView progressText = (TextView) row.findViewById(R.id.download_progress_text);
		        progressText.setVisibility(View.GONE);
		        ProgressBar spinner = (ProgressBar) row.findViewById(R.id.download_spinner_infinite);
		        spinner.setVisibility(View.GONE);
		        Button buyButton = (Button) row.findViewById(R.id.buy_button);
		        buyButton.setEnabled(true);
		        
		        if (isSuccess)
		            buyButton.setText(getResources().getString(R.string.continue_reading_button_text));
		        else
		            buyButton.setText(FFApp.getInstance().getStorefrontProducts().get(rowIndex).getProductPrice());
		    }
		}
    }

    /**
     * The download is verified and now unzipping: its row shows it whole.
     */
    @Override
    public void onDownloadComplete(String productSku)
    {
        // Reuses the progress display at 100, so the row shows a full bar and "100%".
        onDownloadProgress(productSku, 100);
    }

    /**
     * Enables the button with the read label. If the library product's files contain a PDF, it
     * starts ThumbnailGeneratorService for that directory with 140 by 180 dp thumbnails converted
     * to pixels.
     */
    @Override
    public void onDownloadReset(String productSku)
    {
		if (isAdded()) {
			Map.Entry<Integer, RelativeLayout> item = findRowForSku(productSku);
	
		    if (item != null)
		    {
		        RelativeLayout row = item.getValue();
		        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.download_spinner);
		        progressBar.setVisibility(View.GONE);
		        TextView progressText = (TextView) row.findViewById(R.id.download_progress_text);
		        progressText.setVisibility(View.GONE);
		        Button buyButton = (Button) row.findViewById(R.id.buy_button);
		        buyButton.setEnabled(true);
		        buyButton.setText(getResources().getString(R.string.read_button_text));
		        
	            String filename = EFSManager.getLibraryProductsById().get(productSku).getProductFilePath();
	            
	            if (com.artifex.mupdf.MuPDFCore.containsPdf(filename))
	            {
	                // Start generating the thumbnails in the background
	                Intent intent = new Intent(getActivity(), ThumbnailGeneratorService.class);
	                intent.putExtra("magazineDirectory", filename);
	                intent.putExtra("thumbnailWidth", StorefrontNavigator.dpToPx(getActivity(), 140));
	                intent.putExtra("thumbnailHeight", StorefrontNavigator.dpToPx(getActivity(), 180));
	                getActivity().startService(intent);
	            }
		    }
		}
    }

	/**
	 * Reloads the products, or shows a message if IAB setup failed.
	 */
	final void refresh()
    {
        boolean iabSetupOK = FFApp.getInstance().isIabSetupOk();

        if ( iabSetupOK )
        {
            showLoading();

            FFApp.getInstance().refreshInventory();
        }
        else
        {
            MessageToast.buildToast(getActivity(),
            		getString(R.string.msg_iab_setup_failed), 
                    0, true).show();
        }
    }
    
    /**
     * Each of the three state methods sets all five views, so the states never overlap: loading
     * shows the spinner and title.
     */
    private void showLoading()
    {
        contentLayout.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Content shows only the content layout.
     */
    private void showContent()
    {
        progressBar.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Error shows only the message and the retry button.
     */
    private void showError()
    {
        contentLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }
    
	@Override
	public void onError()
	{
		this.showError();
	}    
	
	/**
	 * Generate and show a dialog box describing the available subscriptions.
	 */
	final void showPreviewDialog()
	{
		// custom dialog
		final Dialog dialog = new Dialog(this.getActivity());
		dialog.setTitle(getResources().getString(R.string.buy_premium));
		dialog.setContentView(R.layout.buy_subscription_dialog);

		// The dialog takes 90% of the screen width, so a 1080 px screen gives a 972 px dialog; the
		// height wraps its content.
		final int width = (int) (1.0f * this.getResources().getDisplayMetrics().widthPixels);
		final double percentToUse = .90;
		dialog.getWindow().setLayout((int) (percentToUse * width), LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView editor_message = (TextView) dialog.findViewById(R.id.editor_message);
		editor_message.setMovementMethod(new ScrollingMovementMethod());

		final ImageView coverImage = (ImageView) dialog.findViewById(R.id.coverImage);
		// The cover comes from the first storefront product, so this dialog expects at least one
		// product to be loaded.
		if (FFApp.getInstance().getStorefrontProducts().get(0).getProductCoverImage() != null)
		{
			new ImageLoadTask(coverImage, FFApp.getInstance().getStorefrontProducts().get(0).getProductCoverImage(), true).execute();
		}
		else
		{
			coverImage.setImageDrawable(getResources().getDrawable(R.drawable.default_cover_image));
		}

		final LinearLayout subDetails = (LinearLayout) dialog.findViewById(R.id.subscription_details);

		// Subscriptions are copied out of the SKU map into a list so that IssueOrderComparator can
		// fix their display order.
		List<Subscription> subListIssues = new ArrayList<Subscription>();
		for (String _sku : FFApp.getInstance().getSubscriptionsBySku().keySet())
		{
			Subscription entry = FFApp.getInstance().getSubscriptionsBySku().get(_sku);
			subListIssues.add(entry);
		}

		Collections.sort(subListIssues, new IssueOrderComparator(this));

		for (int i = 0; i < subListIssues.size(); i++)
		{

			final Subscription sub = subListIssues.get(i);
			Button subButton = new Button(getActivity());

			// Sets the bottom margin on the bottom item in the dialog to show
			// the button in its entirety
			LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each button gets a 20 dp top margin; only the last gets a 20 dp bottom margin, so
			// with 3 subscriptions index 2 has both.
			buttonLayout.setMargins(0, StorefrontNavigator.dpToPx(getActivity(), 20), 0,
					(i == subListIssues.size() - 1) ? StorefrontNavigator.dpToPx(getActivity(), 20) : 0);

			subButton.setLayoutParams(buttonLayout);
			String periodValue = sub.getPeriodCount();
			String periodUnit = sub.getPeriodUnit();

			// The unit codes DAY, MONTH and YEAR become localized words; any other unit is shown
			// as received, giving text such as "1 <month>: <price>".
			if ("DAY".equals(periodUnit))
			{
				periodUnit = getResources().getString(R.string.day);
			}
			else if ("MONTH".equals(periodUnit))
			{
				periodUnit = getResources().getString(R.string.month);
			}
			else if ("YEAR".equals(periodUnit))
			{
				periodUnit = getResources().getString(R.string.year);
			}

			subButton.setText(periodValue + " " + periodUnit + ": " + sub.getPrice());

			// Each button carries its own subscription to ProductInfoClickListener.
			subButton.setOnClickListener(new ProductInfoClickListener(this, sub));
			subDetails.addView(subButton);
		}

		dialog.show();
	}    
	
	/**
	 * The products argument is not read; the adapter pulls its data itself, and content is shown
	 * only once FFApp holds storefront products.
	 */
	@Override
	public void onProductsLoaded(List<EFSProduct> products)
	{
		Log.d("Tracking", "productsHaveChanged BuyFragment");

		adapter.notifyDataSetChanged();

		if (FFApp.getInstance().getStorefrontProducts() != null)
		{
			showContent();
		}
	}
	
	/**
	 * Acts only when the setting is explicitly "true", the fragment has an activity and the bar
	 * exists. When EFSManager reports the inventory as loaded, the buy button is hidden and the
	 * loading text shown; otherwise the reverse.
	 */
	@Override
	public void onLoadingChanged(boolean isLoading)
	{
		if ("true".equalsIgnoreCase(settings.getProperty("SHOW_SUBSCRIPTION_BAR")))
        {
		    Activity activity = getActivity();
		    
		    if (activity != null)
		    {
    		    LinearLayout subBar = (LinearLayout) activity.findViewById(R.id.subCheckBar);
    		    
    	        if (subBar != null)
    	        {
    	            subBar.setVisibility(View.VISIBLE);

    	            Button buySubButton = (Button)getActivity().findViewById(R.id.buy_subscriptions);
                    TextView fetchingText = (TextView) getActivity().findViewById(R.id.loading_text);

                    if (EFSManager.isInventoryLoaded())
                    {
                        buySubButton.setVisibility(View.GONE);
                        fetchingText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        buySubButton.setVisibility(View.VISIBLE);
                        fetchingText.setVisibility(View.GONE);
                    }
    	        }
		    }
		}
	}

    @Override
    public void onProductsUpdated(List<EFSProduct> products)
    {
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Walks the visible adapter positions and maps each to a child index by subtracting the first:
     * with first 5 and last 8, position 7 is child 2. It returns the adapter position with the
     * row, or null when no visible row's buy button carries the SKU.
     */
    private Map.Entry<Integer, RelativeLayout> findRowForSku(String sku) {
        int first_position = productList.getFirstVisiblePosition();
        int last_position = productList.getLastVisiblePosition();

        for (int pos = first_position; pos <= last_position; pos++) {
            View rowView = (View) productList.getChildAt(pos - first_position);
            Button buyButton = (Button) rowView.findViewById(R.id.buy_button);
            if (buyButton != null) {
                final String key = (String)buyButton.getTag();

                if (key.equals(sku)) {
                    AbstractMap.SimpleEntry<Integer, RelativeLayout> entry =
                            new AbstractMap.SimpleEntry<Integer, RelativeLayout>(pos, (RelativeLayout)rowView);

                    return entry;
                }
            }
        }

        return null;
    }

    /**
     * Leaves the indefinite spinner as it is; only the progress bar, its text and the buy button
     * are reset.
     */
    void resetRowState(RelativeLayout row) {
        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.download_spinner);
        progressBar.setVisibility(View.GONE);
        TextView progressText = (TextView) row.findViewById(R.id.download_progress_text);
        progressText.setVisibility(View.GONE);
        Button buyButton = (Button) row.findViewById(R.id.buy_button);
        buyButton.setText(getResources().getString(R.string.buy_button_text));
        buyButton.setEnabled(false);
    }
}
