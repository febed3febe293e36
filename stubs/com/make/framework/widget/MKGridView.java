// Stand-in for the maker's game framework: a scroll view with its items in rows of columns.
package com.make.framework.widget;

import com.wiyun.engine.types.WYColor4B;

public class MKGridView extends MKScrollView {
	/** 0: as many columns as fit. */
	private int column;

	public MKGridView() {
		super();
	}

	public MKGridView(WYColor4B color) {
		super(color);
	}

	public void setColumn(int column) {
		this.column = column;
		layout();
	}

	@Override
	protected int columns(float itemW) {
		if (column > 0) return column;
		float room = getWidth() - leftMargin - rightMargin + h_space;
		return itemW + h_space <= 0 ? 1 : Math.max(1, (int) (room / (itemW + h_space)));
	}
}
