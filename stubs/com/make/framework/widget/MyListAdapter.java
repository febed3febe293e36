// Stand-in for the maker's game framework: list adapter whose tapped item shows its chosen image until click() clears it.
package com.make.framework.widget;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class MyListAdapter extends MKBaseAdapter {
	private final ArrayList<Texture2D> normal;
	private final ArrayList<Texture2D> chosen;
	private int chosenIndex = -1;

	public MyListAdapter(ArrayList<Texture2D> normal, ArrayList<Texture2D> chosen) {
		this.normal = normal;
		this.chosen = chosen;
	}

	@Override
	public int getCount() {
		return normal.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		Texture2D tex = position == chosenIndex && position < chosen.size() ? chosen.get(position) : normal.get(position);
		if (convertView == null) {
			return Button.make(Sprite.make(tex), null, null, null,
					new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[] { Integer.valueOf(position) }));
		}
		convertView.setTexture(tex, null, null, null);
		return convertView;
	}

	@Override
	protected void onItemClicked(int position, Button view) {
		int old = chosenIndex;
		chosenIndex = position;
		show(old);
		show(position);
	}

	/** Clears the highlight. */
	public void click() {
		int old = chosenIndex;
		chosenIndex = -1;
		show(old);
	}

	private void show(int position) {
		if (mMKScrollView == null || position < 0 || position >= mMKScrollView.nodeCache.size()) return;
		getView(position, mMKScrollView.nodeCache.get(position), mMKScrollView);
	}
}
