// Framework billing: packages owned, categories, purchase and restore through the store stand-in; answers come on the main looper.
package com.make.framework.app.iap;

import java.util.HashSet;
import java.util.Set;

import android.os.Handler;
import android.os.Looper;

import com.wiyun.engine.nodes.Director;

public class InAppBilling {

	public interface Listener {
		void onPurchaseFinished(int index, boolean ok);
		void onRestoreFinished(boolean anyOwned);
	}

	private static final InAppBilling instance = new InAppBilling();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<String> owned = new HashSet<String>();
	private String[] packageNames = new String[0];
	private Class<?> stringArrayClass;
	private Listener listener;

	private InAppBilling() {
	}

	public static InAppBilling getInstance() {
		return instance;
	}

	public static boolean isShowADs() {
		return instance.owned.isEmpty();
	}

	public static Category getCategory(String name) {
		try {
			int id = instance.stringArrayClass.getField(name).getInt(null);
			return new Category(Director.getInstance().getContext().getResources().getStringArray(id));
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("no string array " + name, e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isPackageAvailable(int index) {
		return index >= 0 && index < packageNames.length && !owned.contains(packageNames[index]);
	}

	public void restore(boolean debug) {
		final Set<String> answer = StoreStandIn.queryOwned();
		handler.post(new Runnable() {
			public void run() {
				owned.clear();
				for (String name : packageNames) {
					if (answer.contains(name)) owned.add(name);
				}
				if (listener != null) listener.onRestoreFinished(!owned.isEmpty());
			}
		});
	}

	public void purchase(final int index) {
		final boolean ok = index >= 0 && index < packageNames.length && StoreStandIn.purchase(packageNames[index]);
		handler.post(new Runnable() {
			public void run() {
				if (ok) owned.add(packageNames[index]);
				if (listener != null) listener.onPurchaseFinished(index, ok);
			}
		});
	}

	public void setPublicKey(String key) {
	}

	public void setPackageNames(String[] names) {
		packageNames = names;
	}

	public void setStringArrayClass(Class<?> c) {
		stringArrayClass = c;
	}

	public void setListener(Listener l) {
		listener = l;
	}
}
