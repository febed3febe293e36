// Stand-in for the maker's game framework: adapter that gives a scroll view its item buttons.
package com.make.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;

public abstract class MKBaseAdapter {
	/** The view showing this adapter (set by setAdapter); the item buttons' selectors target it. */
	protected MKScrollView mMKScrollView;
	protected float item_width;
	protected float item_height;

	public abstract int getCount();

	public abstract long getItemId(int position);

	/** The button of an item; convertView is the view's existing button at that position (or null). */
	public abstract Button getView(int position, Button convertView, Node parent);

	public MKScrollView getmMKScrollView() {
		return mMKScrollView;
	}

	public void setItem_width(float w) {
		item_width = w;
	}

	public void setItem_height(float h) {
		item_height = h;
	}

	/** The view asks getView again for every position, with its existing buttons. */
	public void notifyDataSetChanged() {
		if (mMKScrollView != null) mMKScrollView.refresh();
	}

	/** Hook: an item was tapped (before the view's listener hears of it). */
	protected void onItemClicked(int position, Button view) {
	}
}
