/*
 * Static helpers for storefront navigation and device utilities. openIssue and openLookInside set
 * a shared busy flag, and while it is set, confirmAndOpen and openLookInside return without acting
 * until clearBusy runs. confirmAndOpen offers an update check before reading when the storefront
 * product reports an update, and otherwise opens the issue directly. Smaller helpers convert dp to
 * pixels, open URLs, compose feedback emails and device info, join paths and copy files.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.artifex.mupdf.MuPDFActivity;
import com.jalnetro.efs.facade.DevicePlatform;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.IssueActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class StorefrontNavigator 
{   
    /**
     * Set by openIssue and openLookInside and cleared only by clearBusy.
     */
    private static boolean busy = false;
    
	public static int dpToPx(Context ctx, int dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Density 2.0 with 16 dp gives 32 px; density 1.5 with 15 dp gives 22.5, which Math.round
		// turns into 23.
		int dpAsPixels = Math.round(scale * dp);
		return dpAsPixels;
	}

    public static void openUrl(Context ctx, String url) {
    	// A URL without an http or https scheme gets http prefixed so that the view intent
    	// receives a web URI.
    	if (!url.startsWith("http://") && !url.startsWith("https://"))
    		url = "http://" + url;
    	
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	ctx.startActivity(browserIntent);
    }

    public static void sendEmail(Context ctx, String address, String subject, String content, boolean isHtml, String attachmentURL) {
    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
    			new String[] { address, "" });
    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
    	if (isHtml) {
			emailIntent.setType("text/html");
    	} else {
    		emailIntent.setType("message/rfc822");
    	}
    	if (attachmentURL != null) {    		
    		File attachment = new File(attachmentURL);
    		// A path that doesn't name an existing file is skipped, so the mail is sent without an
    		// attachment.
    		if (attachment.exists()) {
    			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + attachmentURL));
    		}
    	}
    	ctx.startActivity(Intent.createChooser(emailIntent, ctx.getText(R.string.send_feedback_email_title)));
    }

    public static String buildDeviceInfo(Context ctx) {    	
    	Resources res = ctx.getResources();
    	StringBuffer sb = new StringBuffer();
    	sb.append(res.getString(R.string.feedback_email_hardware_id)+": "+EFSManager.getAnalyticsId()+"\n");
    	// Reloads the properties file through getConfigValue; a missing key leaves this value
    	// empty.
    	sb.append(res.getString(R.string.feedback_email_viewer_version)+": "+StorefrontConfig.getConfigValue(ctx, "SVN_VERSION")+"\n");
    	sb.append(res.getString(R.string.feedback_email_os_version)+": "+android.os.Build.VERSION.RELEASE+"\n");
    	sb.append(res.getString(R.string.feedback_email_device_locale)+": "+java.util.Locale.getDefault()+"\n");
    	sb.append(res.getString(R.string.feedback_email_device_manufacturer)+": "+android.os.Build.MANUFACTURER+"\n");
    	sb.append(res.getString(R.string.feedback_email_device_model)+": "+android.os.Build.MODEL+"\n");
    	// Dividing bytes by 1024 twice gives megabytes: 5242880 bytes prints 5.0 MB.
    	sb.append(res.getString(R.string.feedback_email_free_space)+": "+(EFSManager.getFreeDataBytes()/1024.0)/1024.0+" MB\n");
    	return sb.toString();
    }

	public static String joinPath(String prefix, String suffix) {
		// Adds a slash only when one is missing: a/ with b and a with b both give a/b.
		if (prefix.endsWith("/"))
			return prefix + suffix;
		else
			return prefix + "/" + suffix;		
	}

	public static void copyFile(File sourceFile, File destFile) throws IOException {
	    FileChannel source = null;
	    FileChannel destination = null;

	    try {
	        source = new FileInputStream(sourceFile).getChannel();
	        destination = new FileOutputStream(destFile).getChannel();
	        // Copies from position 0 for the source's full size; the finally block closes
	        // whichever channels were opened, even when the transfer throws.
	        source.transferTo(0, source.size(), destination);
	    } finally {
	        if (source != null) {
	            source.close();
	        }
	        if (destination != null) {
	            destination.close();
	        }
	    }
	}

	public static void confirmAndOpen(final Context context, final String productSku) {

		if (busy) {
			return;
		}
		
		HashMap<String, EFSProduct> products = FFApp.getInstance().getProductsBySku();

		// The update prompt appears only for a SKU that is in the storefront map and reports an
		// update; any other SKU opens directly.
		if (products != null && products.containsKey(productSku)
				&& products.get(productSku).isProductUpdateAvailable()) {
			
			
			// The dialog can't be cancelled, so the user must choose either the update check or
			// reading now, which goes through ReadIssueClickListener to openIssue.
			new AlertDialog.Builder(context)
					.setTitle(context.getText(R.string.update_needed))
					.setMessage(R.string.service_might_be_impacted)
					.setPositiveButton(R.string.check_for_update,
							new ConfirmUpdateClickListener(productSku, context))
					.setNegativeButton(R.string.read_now,
							new ReadIssueClickListener(context, productSku))
					.setCancelable(false).show();
		} else {
			StorefrontNavigator.openIssue(context, productSku);
		}
		
	}

	static void openIssue(Context context, String productSku) {
		final Intent intent; 

		busy = true;
		// The SKU must be in the library map; its stored file path decides which viewer opens
		// below.
		final String issueFilePath = EFSManager.getLibraryProductsById()
				.get(productSku).getProductFilePath();

		// An issue folder containing a meta directory opens in IssueActivity with a phone or pad
		// rendition chosen by SDK platform; any other path goes to the PDF viewer.
		if (new File(issueFilePath + "/meta").isDirectory()) {

			intent = new Intent(context, IssueActivity.class);
			intent.putExtra("issueToLoad", issueFilePath);
			if(FFApp.getInstance().getSdkConfig().equals(DevicePlatform.EFSPhone)) {
				intent.putExtra("rendition", "phone");
			} else {
				intent.putExtra("rendition", "pad");
			}

		} else {
			String title = EFSManager.getLibraryProductsById().get(productSku)
					.getProductTitle();

			intent = new Intent(context, MuPDFActivity.class);
			intent.putExtra("IssueName", title);
			intent.putExtra("IssuePath", issueFilePath);
			intent.setAction(Intent.ACTION_VIEW);
			// NEW_TASK allows this start from a context that is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	public static void openLookInside(final Activity activity,
			final String productSku) {

		if (busy) {
			return;
		}

		busy = true;

		EFSProduct product = null;

		// A library copy takes priority over the storefront product, so an owned issue passes its
		// local file path.
		if (EFSManager.getLibraryProductsById() != null
				&& EFSManager.getLibraryProductsById().containsKey(productSku)) {
			product = EFSManager.getLibraryProductsById().get(productSku);
		} else {
			product = FFApp.getInstance().getProductsBySku().get(productSku);
		}

		Issue issue = null;

		// Finds the storefront issue whose id equals the SKU to supply its description; both the
		// product and a matching issue must exist.
		for (Issue i : FFApp.getInstance().getStorefrontIssues()) {
			if (product.getProductSku().equals(i.getId())) {
				issue = i;
				break;
			}
		}

		final Intent lookInsideActivityIntent = new Intent(activity,
				LookInsideActivity.class);
		lookInsideActivityIntent.putExtra("IssueName",
				product.getProductTitle());
		lookInsideActivityIntent.putExtra("IssueScreenshotURL",
				product.getProductCoverImage());
		lookInsideActivityIntent.putExtra("IssueDescription",
				issue.getDescription());
		lookInsideActivityIntent.putExtra("IssueSKU", product.getProductSku());
		lookInsideActivityIntent.putExtra("IssuePrice",
				product.getProductPrice());
		lookInsideActivityIntent.putExtra("IssueIsFree", true);
		lookInsideActivityIntent.putExtra("IssuePath",
				product.getProductFilePath());
		lookInsideActivityIntent.putExtra("IssueNumber",
				String.valueOf(product.getProductIssueNumber()));

		// Progress is passed only while a download is being tracked for this SKU.
		if (FFApp.getInstance().getDownloadProgress().containsKey(productSku)) {
			lookInsideActivityIntent.putExtra("DownloadPercentage", (Serializable) FFApp.getInstance()
					.getDownloadProgress().get(productSku));
		}

		activity.startActivity(lookInsideActivityIntent);
	}
	
	/**
	 * Until this runs after an open, confirmAndOpen and openLookInside do nothing.
	 */
	public static void clearBusy() {
		busy = false;
	}
}
