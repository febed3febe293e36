// Stand-in for the device's app store: answers for an unpaid user unless a test says otherwise.
package com.make.framework.app.iap;

import java.util.HashSet;
import java.util.Set;

public class StoreStandIn {

	private static boolean paidForTest;
	private static final Set<String> bought = new HashSet<String>();

	/** false also forgets what was bought, so the store answers for an unpaid user again. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
		if (!paid) bought.clear();
	}

	static boolean purchase(String packageName) {
		if (!paidForTest) return false;
		bought.add(packageName);
		return true;
	}

	static Set<String> queryOwned() {
		return new HashSet<String>(bought);
	}
}
