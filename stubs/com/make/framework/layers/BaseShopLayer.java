// Stand-in for the maker's game framework: the shop screen (buys a package through InAppBilling; back to the scene below).
package com.make.framework.layers;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.wiyun.engine.nodes.Button;

public abstract class BaseShopLayer extends BaseLayer {
	/** Set by initNecessaryInfo(): the packages' descriptions and names. */
	protected String[] packagePurchaseInfo;
	protected String[] showPackageNames;

	public BaseShopLayer() {
		super();
		initNecessaryInfo();
		if (showPackageNames != null) InAppBilling.getInstance().setPackageNames(showPackageNames);
	}

	/** Hook: sets packagePurchaseInfo and showPackageNames. */
	public abstract void initNecessaryInfo();

	/** Buys package position; IAB_Succeeded() follows when it went through. */
	public void onItemClick(int position, Button view) {
		InAppBilling.getInstance().purchase(position);
	}

	/** The store answered a purchase. */
	public void onPurchaseFinished(int index, boolean ok) {
		if (ok) IAB_Succeeded();
	}

	/** Hook: a purchase went through. */
	public void IAB_Succeeded() {
	}

	@Override
	public boolean onBack() {
		BaseActivity.popScene();
		return true;
	}
}
