/*
 * Builds the buttons for a scroll view, one per texture in texList, each optionally overlaid with
 * a lock sprite. The lock is shown when mCategory reports the position as not free. Every cell
 * takes its size from the item texture. changeContent swaps in new textures and a new category,
 * then asks the adapter to rebuild its views.
 */
package net.welmetor.android_movienightfoodcook.util;

import com.make.framework.app.iap.Category;
import com.make.framework.util.TextureManagerUtil;
import com.make.framework.widget.MKBaseAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class FlavorAdapter extends MKBaseAdapter {
	public ArrayList<Texture2D> texList = new ArrayList<Texture2D>();
	public Texture2D lock;
	public Texture2D item;
	private TextureManagerUtil tmu = TextureManagerUtil.getInstance();
	public Category mCategory;
	
	private final int TAG_LOCK = 1;
	
	public FlavorAdapter(ArrayList<Texture2D> texList, Texture2D lock, Texture2D item, Category category) {
		this.texList.addAll(texList);
		this.lock = lock;
		this.item = item;
		this.mCategory = category;
		// Cell size comes from the item texture, not from the entries in texList, so item must not
		// be null.
		this.setItem_height(item.getHeight());
		this.setItem_width(item.getWidth());
	}

	@Override
	public int getCount() {
		return this.texList.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		
		// A button is built only when no recycled view is passed in. Its click calls
		// onItemClick(int) on mMKScrollView with the position that was current when the button was
		// made.
		if(convertView == null) {
			/** 主图  */
			Sprite s = Sprite.make(texList.get(position));
			convertView = Button.make(s, 
								      null, 
								      null, 
								      null,
								      new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[]{position}));
			
			/** 锁 */
			if(lock != null) {
				Sprite s_lock =  Sprite.make(lock);
				s_lock.setAnchor(0f, 0f);
				s_lock.setPosition(0f, 0f);
				// The tag lets later calls find the lock again, including on recycled views.
				s_lock.setTag(TAG_LOCK);
				convertView.addChild(s_lock, TAG_LOCK);
			}
		}
		
		// Lock visibility is recomputed on every call, so a reused button follows the current
		// category. Without a category, the lock is left as it was.
		if(mCategory != null) {
			Node node = convertView.getChild(TAG_LOCK);
			if(node != null) {
				Sprite lock = Sprite.from_3(convertView.getChild(TAG_LOCK).getPointer());
				if(!mCategory.isFree(position)) {
					lock.setVisible(true);
				} else {
					lock.setVisible(false);
				}
			}
			
		}

		
		return convertView;
	}
	
	/** 
	 * 用来更换Button的图片
	 */
	public void changeContent(ArrayList<Texture2D> texs, Category mCategory) {
		// The old textures go back through the texture manager before the new ones are added.
		tmu.recycle(this.texList, false);
		this.texList.addAll(texs);
		this.mCategory = mCategory;
		this.notifyDataSetChanged();
	}

}
