// Stand-in for the maker's game framework: adapter of plain image buttons, with a lock mark on items a category does not give free.
package com.make.framework.widget;

import java.util.ArrayList;

import com.make.framework.app.iap.Category;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class MKTypeBtnAdapter extends MKBaseAdapter {
	private static final int TAG_LOCK = 1;
	private ArrayList<Texture2D> textures;
	private Texture2D lock;
	private Category category;

	public MKTypeBtnAdapter(ArrayList<Texture2D> textures) {
		this.textures = textures;
	}

	/** New item images; items the category does not give free show the lock image. */
	public void setContent(ArrayList<Texture2D> textures, Texture2D lock, Category category) {
		this.textures = textures;
		this.lock = lock;
		this.category = category;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return textures.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		Texture2D tex = textures.get(position);
		if (convertView == null) {
			convertView = Button.make(Sprite.make(tex), null, null, null,
					new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[] { Integer.valueOf(position) }));
		} else {
			convertView.setTexture(tex, null, null, null);
		}
		Node mark = convertView.getChild(TAG_LOCK);
		boolean locked = lock != null && category != null && !category.isFree(position);
		if (locked && mark == null) {
			mark = Sprite.make(lock);
			mark.setAnchor(0, 0);
			mark.setPosition(0, 0);
			convertView.addChild(mark, 1, TAG_LOCK);
		}
		if (mark != null) mark.setVisible(locked);
		return convertView;
	}
}
