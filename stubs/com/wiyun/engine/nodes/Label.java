// Stand-in for the game engine: a text label (size estimated from the text; no drawing).
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

/**
 * Draws nothing, and setColor drops the colour, whereas the engine's label draws its text in it.
 */
public class Label extends Node {
	private String text = "";
	private float fontSize = 24;

	public Label(String text, float fontSize, String fontPath) {
		this.fontSize = fontSize;
		setText(text);
	}

	public static Label make(String text) {
		return new Label(text, 24, null);
	}

	public static Label make(String text, float fontSize) {
		return new Label(text, fontSize, null);
	}

	public static Label make(String text, float fontSize, String fontPath) {
		return new Label(text, fontSize, fontPath);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		String[] lines = this.text.split("\n", -1);
		int longest = 0;
		for (String l : lines) longest = Math.max(longest, l.length());
		setContentSize(longest * fontSize * 0.55f, lines.length * fontSize * 1.2f);
	}

	public void setColor(WYColor3B color) {
	}

	@Override
	protected String describe() {
		String t = text.replace("\n", " / ");
		if (t.length() > 60) t = t.substring(0, 57) + "...";
		return "\"" + t + "\"";
	}
}
