// Stand-in for the maker's game framework: adapter of framed favourite thumbnails, with a close mark on each in edit mode.
package com.make.framework.widget;

import java.util.ArrayList;

import com.make.framework.layers.BaseFavoriteLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class MKFavoriteAdapter extends MKBaseAdapter {
	private static final int TAG_FRAME = 1, TAG_CLOSE = 2;
	private final ArrayList<Texture2D> texs;
	private final String closePath;
	private final String framePath;
	private boolean edit;

	public MKFavoriteAdapter(BaseFavoriteLayer layer, ArrayList<Texture2D> texs, String closePath, String framePath) {
		this.texs = texs;
		this.closePath = closePath;
		this.framePath = framePath;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return texs.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		if (convertView == null) {
			convertView = Button.make(Sprite.make(texs.get(position)), null, null, null,
					new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[] { Integer.valueOf(position) }));
			if (framePath != null) convertView.addChild(Sprite.make(Texture2D.make(framePath)), 1, TAG_FRAME);
			if (closePath != null) convertView.addChild(Sprite.make(Texture2D.make(closePath)), 2, TAG_CLOSE);
		} else {
			convertView.setTexture(texs.get(position), null, null, null);
		}
		float w = convertView.getWidth(), h = convertView.getHeight();
		Node frame = convertView.getChild(TAG_FRAME), close = convertView.getChild(TAG_CLOSE);
		if (frame != null) frame.setPosition(w / 2, h / 2);
		if (close != null) {
			close.setPosition(w - close.getWidth() / 2, h - close.getHeight() / 2);
			close.setVisible(edit);
		}
		return convertView;
	}
}
