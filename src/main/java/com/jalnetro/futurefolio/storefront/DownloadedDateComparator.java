/*
 * Orders products by download date, newest first: the second argument's date is compared against
 * the first, so a later download sorts ahead of an earlier one.
 */
package com.jalnetro.futurefolio.storefront;

import com.jalnetro.efs.inventory.product.EFSProduct;

import java.util.Comparator;

class DownloadedDateComparator implements Comparator<Object> {
    final FFApp app;
    DownloadedDateComparator(FFApp in_app) {
    	app = in_app;
    }
	@Override
	public int compare(Object arg1, Object arg2) {
		return compareDownloadedDates((EFSProduct) arg1, (EFSProduct) arg2);
	}
	public int compareDownloadedDates(EFSProduct in_first, EFSProduct in_second) {
	   return in_second.getProductDownloadedDate().compareTo(in_first.getProductDownloadedDate());
	}
}
