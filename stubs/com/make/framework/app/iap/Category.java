// Framework billing: one decoration category's items, each "free" or "lock" (all free once a package is owned).
package com.make.framework.app.iap;

public class Category {

	private final String[] entries;

	Category(String[] entries) {
		this.entries = entries;
	}

	public boolean isFree(int position) {
		if (!InAppBilling.isShowADs()) return true;
		return position >= 0 && position < entries.length && "free".equals(entries[position]);
	}

	public int getCount() {
		return entries.length;
	}
}
