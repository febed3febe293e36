// Stand-in for the maker's game framework: a scroll view with its items in one row or one column.
package com.make.framework.widget;

public class MKListView extends MKScrollView {
	public MKListView() {
		super();
	}
}
