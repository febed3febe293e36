// Stand-in for the maker's game framework: a scroll view with its items in one row or one column.
package com.make.framework.widget;

import com.wiyun.engine.types.WYColor4B;

public class MKListView extends MKScrollView {
	public MKListView() {
		super();
	}

	public MKListView(WYColor4B color) {
		super(color);
	}
}
