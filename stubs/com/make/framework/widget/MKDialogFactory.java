// Stand-in for the maker's game framework: the dialog skin (images, text colour, width, font, size) and dialogs made with it.
package com.make.framework.widget;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class MKDialogFactory {
	private static final MKDialogFactory INSTANCE = new MKDialogFactory();
	public String bgPath;
	/** Yes / OK button image. */
	public String btnPath;
	public String bntCanclePath;
	/** Button image of one-button dialogs. */
	public String okPath;
	public WYColor3B dialog_text_color = new WYColor3B(255, 255, 255);
	public float dialog_text_width = 340;
	public String dialog_text_style;
	public float dialog_text_size = 30;
	public float labelWidth;

	public static MKDialogFactory getInstance() {
		return INSTANCE;
	}

	public void setBgPath(String path) {
		bgPath = path;
	}

	public void setBtnPath(String path) {
		btnPath = path;
	}

	public void setBntCanclePath(String path) {
		bntCanclePath = path;
	}

	public void setOkPath(String path) {
		okPath = path;
	}

	public void setDialog_text_color(WYColor3B color) {
		dialog_text_color = color;
	}

	public void setDialog_text_width(float width) {
		dialog_text_width = width;
	}

	public void setDialog_text_style(String fontPath) {
		dialog_text_style = fontPath;
	}

	public void setDialog_text_size(float size) {
		dialog_text_size = size;
	}

	public void setLabelContenSize(float w, float h) {
		labelWidth = w;
	}

	/** A dialog on the skin's background with a title (if any) and the message wrapped to the text width. */
	public Dialog createDialog(String title, String message) {
		Dialog d = Dialog.make();
		if (bgPath != null) d.setBackground(Sprite.make(Texture2D.make(bgPath)));
		if (title != null) d.setTitle(makeLabel(title));
		if (message != null) d.setMessage(makeLabel(wrap(message)));
		return d;
	}

	/** A label in the skin's font, size and colour. */
	public Label makeLabel(String text) {
		Label l = Label.make(text, dialog_text_size, dialog_text_style);
		l.setColor(dialog_text_color);
		return l;
	}

	/** A button showing the image at path (no image if path is null). */
	public Button makeButton(String path) {
		return Button.make(path == null ? null : Sprite.make(Texture2D.make(path)), null, null, null);
	}

	private String wrap(String text) {
		float width = labelWidth > 0 ? labelWidth : dialog_text_width;
		int max = Math.max(1, (int) (width / (dialog_text_size * 0.55f)));
		StringBuilder out = new StringBuilder();
		for (String para : text.split("\n", -1)) {
			if (out.length() > 0) out.append('\n');
			int lineLen = 0;
			for (String word : para.split(" ")) {
				if (word.length() == 0) continue;
				if (lineLen > 0 && lineLen + 1 + word.length() > max) {
					out.append('\n');
					lineLen = 0;
				} else if (lineLen > 0) {
					out.append(' ');
					lineLen++;
				}
				out.append(word);
				lineLen += word.length();
			}
		}
		return out.toString();
	}
}
