package com.jalnetro.futurefolio.storefront;

import com.jalnetro.efs.inventory.subscription.Subscription;

import java.util.Comparator;

class IssueOrderComparator implements Comparator<Object> {
	final ProductListFragment fragment;
	IssueOrderComparator(ProductListFragment parent_fragment) {
		fragment = parent_fragment;
	}

	@Override
	public int compare(Object arg1, Object arg2) {
		return compareIssues((Subscription) arg1, (Subscription) arg2);
	}
	public int compareIssues(Subscription first, Subscription second) {
		// Orders by ascending period days; equal periods compare as equal. Both arguments must be
		// Subscription, or the cast in compare throws.
		return Integer.compare(first.getPeriodDays(), second.getPeriodDays());
	}
}
