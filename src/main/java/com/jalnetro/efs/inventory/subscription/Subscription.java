/*
 * Holds one subscription offer: text and billing period from the server, store SkuDetails attached
 * later for price and purchasing, and the purchase state, date and receipt set when a purchase is
 * mapped onto it.
 */
package com.jalnetro.efs.inventory.subscription;

import com.android.vending.billing.util.SkuDetails;

import java.util.Date;
import java.util.Locale;

public class Subscription {

	private boolean purchased = false;
	private Date purchaseDate = null;

	private String title;
	private String productId;
	private String description;
	private String periodCount;
	private String periodUnit;
	private SkuDetails skuDetails;
	private String receipt;

	public Subscription(String title, String productId, String description, String periodCount, String periodUnit) {
		this.title = title;
		this.productId = productId;
		this.description = description;
		this.periodCount = periodCount;
		this.periodUnit = periodUnit;
	}

	/**
	 * Returns null until setSkuDetails has attached store details.
	 */
	public String getPrice() {
		SkuDetails details = getSkuDetails();
		return (details != null) ? details.getPrice() : null;
	}

	public String getPeriodUnit() {
		return this.periodUnit;
	}

	public String getPeriodCount() {
		return this.periodCount;
	}

	/**
	 * Approximates the period in days, counting a month as 30 days and a year as 365, and ignoring
	 * the unit's case, so unit "Month" with count "3" gives 90. Any other unit, including an empty
	 * one, gives 0; a count that is not an integer makes parseInt throw NumberFormatException.
	 */
	public int getPeriodDays() {
		int daysPeriod = 0;

		if (this.periodUnit.toUpperCase(Locale.getDefault()).equals("DAY")) {
			daysPeriod = Integer.parseInt(this.periodCount);
		} else if (this.periodUnit.toUpperCase(Locale.getDefault()).equals("MONTH")) {
			daysPeriod = 30 * Integer.parseInt(this.periodCount);
		} else if (this.periodUnit.toUpperCase(Locale.getDefault()).equals("YEAR")) {
			daysPeriod = 365 * Integer.parseInt(this.periodCount);
		}

		return daysPeriod;
	}

	public String getProductId() {
		return productId;
	}

	public SkuDetails getSkuDetails() {
		return skuDetails;
	}

	public void setSkuDetails(SkuDetails details) {
		skuDetails = details;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(Date date) {
		this.purchaseDate = date;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
}
