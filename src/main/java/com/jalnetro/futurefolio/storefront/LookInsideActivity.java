/*
 * Preview screen for one issue, filled from intent extras with a title, a cover image, a
 * description and preview pages that EFSManager fetches for a ViewPager. It registers itself as
 * FFApp's UI listener, so download callbacks change the title and enabled state of the single
 * purchase menu item. That title doubles as state: onOptionsItemSelected compares it with the
 * download label to choose between opening the issue and purchasing it. purchaseMenuItem is null
 * until onPrepareOptionsMenu runs, so updates that arrive before then are ignored.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.utils.MessageToast;

public class LookInsideActivity extends Activity implements
		SubscriptionStateListener {

	Activity activity;
	TextView titleView;
	TextView pageCounterView;
	ViewPager pager;
	PreviewPagerAdapter pageAdapter;
	ProgressBar progressBar;
	private String sku;
	private String price;
	private boolean free;
	private String downloadPath;
	private String issueNumber;
	private ImageView coverImage;
	View errorView;
	private MenuItem purchaseMenuItem;
	private int downloadPercent;
	/**
	 * Total page count shown by updatePageIndicator.
	 */
	int pageCount;
	String[] pageUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					// call parent

		setContentView(R.layout.activity_look_inside);		// layout
		activity = this;									// give access to this

		final Intent intent = getIntent();					// get browser properties

		String issueTitle = intent.getStringExtra("IssueName");
		String screenShot = intent.getStringExtra("IssueScreenshotURL");
		String description = intent.getStringExtra("IssueDescription");

		sku = intent.getStringExtra("IssueSKU");
		price = intent.getStringExtra("IssuePrice");
		free = intent.getBooleanExtra("IssueIsFree", false);
		downloadPath = intent.getStringExtra("IssuePath");
		issueNumber = intent.getStringExtra("IssueNumber");
		// -1 means no download is under way; onPrepareOptionsMenu replays any other value onto the
		// menu item.
		downloadPercent = intent.getIntExtra("DownloadPercentage", -1);

		TextView body = (TextView) findViewById(R.id.detailTextVew);
		pager = (ViewPager) findViewById(R.id.pager);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleView = (TextView) findViewById(R.id.currentPageTitle);
		pageCounterView = (TextView) findViewById(R.id.pageCount);
		coverImage = (ImageView) findViewById(R.id.detailsImage);
		errorView = findViewById(R.id.lookInsideNoPreviews);

		// Set this activity as download listener, so UI updates on panel
		FFApp.getInstance().setUiListener(this);
		// Lets the description scroll inside its own TextView.
		body.setMovementMethod(new ScrollingMovementMethod());
		setupActionBar(issueTitle);

		// Set cover loading, if a screenshot exists.
		if (screenShot != null) {
			new ImageLoadTask(coverImage, screenShot, true).execute();
		}

		body.setText(description);

		// The preview results arrive asynchronously through these callbacks, which are given this
		// activity.
		PreviewImagesCallback callback = new PreviewImagesCallback(this);
		PreviewImagesErrorCallback errorCallback = new PreviewImagesErrorCallback(
				this);

		// Fetch the preview images
		EFSManager.fetchPreviewImages(sku, callback, errorCallback);

		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears StorefrontNavigator's busy state each time the screen returns to the foreground.
		StorefrontNavigator.clearBusy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.look_inside, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Runs each time the menu is prepared, so the label is recomputed in order: pending unzip,
		// then an existing download path, then free, then price. For example, a free issue with no
		// path and no pending unzip gets the free-view label.
		purchaseMenuItem = menu.findItem(R.id.purchase_from_preview);
		
		if (FFApp.getInstance().isPendingDownload(sku)) {
			onDownloadComplete(sku);
		} else if (downloadPath != null) {
			purchaseMenuItem.setTitle(getResources().getString(R.string.download));
		} else if (free) {
			purchaseMenuItem.setTitle(getResources().getString(R.string.view_free));
		} else {
			purchaseMenuItem.setTitle(getResources().getString(R.string.buy_for) + " " + price);
		}
		// A percentage passed in the intent overrides the label chosen above; for example, 40
		// shows "40%" and disables the item.
		if (downloadPercent != -1) {
			onDownloadProgress(sku, downloadPercent);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	void setupActionBar(String issueTitle) {
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getResources().getString(R.string.look_inside));
		actionBar.setSubtitle(issueNumber);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.ic_launcher);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.purchase_from_preview:
				// Only the download label opens the issue; the buy label, the free label and any
				// other enabled title start a purchase instead.
				if (item.getTitle().toString().equalsIgnoreCase(getResources().getString(R.string.download))) {
					StorefrontNavigator.confirmAndOpen(activity, sku);
				} else {
					FFApp.getInstance().startDownloadFor(activity, sku);
				}
				break;
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	void updatePageIndicator(int currentIndex) {
		// Shows a 1-based position, so index 0 with pageCount 12 gives "1/12" after the page
		// label.
		pageCounterView.setText(getResources().getString(R.string.page_) + " "
				+ (currentIndex + 1) + "/" + pageCount);
	}

	@Override
	public void onDownloadStart(String productSKU) {
		// Each listener method ignores other SKUs and does nothing until onPrepareOptionsMenu has
		// set the menu item.
		if (productSKU.equals(sku) && purchaseMenuItem != null) {
			purchaseMenuItem.setEnabled(false);
			purchaseMenuItem.setTitle(getResources().getString(R.string.queued));
		}
	}

	@Override
	public void onDownloadProgress(String productSKU, int percent) {
		if (productSKU.equals(sku) && purchaseMenuItem != null) {
			String label;
			// 0 reads as queued and 100 as installing; any other value shows as a number, so 37
			// gives "37%".
			if (percent == 0) {
				label = getResources().getString(R.string.queued);
			} else if(percent == 100) {
				label = getResources().getString(R.string.installing);
			} else {
				label = String.valueOf(percent) + "%";
			}
			purchaseMenuItem.setTitle(label);
			purchaseMenuItem.setEnabled(false);
		}
	}

	@Override
	public void onDownloadComplete(String productSKU) {
		if (productSKU.equals(sku) && purchaseMenuItem != null) {
			purchaseMenuItem.setTitle(getResources().getString(R.string.installing));
			purchaseMenuItem.setEnabled(false);
		}
	}

	@Override
	public void onDownloadEnd(String productSKU, boolean isError) {
		if (productSKU.equals(sku) && purchaseMenuItem != null) {
			// Whether or not it failed, the item is re-enabled with the free-view label, so a tap
			// starts a purchase again.
			purchaseMenuItem.setTitle(getResources().getString(R.string.view_free));
			purchaseMenuItem.setEnabled(true);
		}

		// The toast text is the product title from FFApp's SKU map, so the map must already hold
		// that SKU; this runs for any SKU, not only this screen's.
		if (isError)
			MessageToast.buildToast(
					this,
					FFApp.getInstance().getProductsBySku()
							.get(productSKU).getProductTitle(),
					Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDownloadReset(String productSKU) {
		// After unzip completes or fails, the item switches to the download label, so a tap opens
		// the issue instead of buying it.
		if (productSKU.equals(sku) && purchaseMenuItem != null) {
			purchaseMenuItem.setTitle(getResources().getString(R.string.download));
			purchaseMenuItem.setEnabled(true);
		}
	}
}
