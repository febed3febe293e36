/*
 * Process-wide singleton holding the chosen flavor and stick number; CorndogsDecorationLayer reads
 * the stick number to pick its stick image, so 3 selects "stick3_share.png".
 */
package net.welmetor.android_movienightfoodcook.foods;

public class Food {
	private static Food food = new Food();

	private Food() {
	}

	public static Food getInstance() {
		return food;
	}

	private String flavor;
	private int stick;

	public String getFlavor() {
		return flavor;
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}

	public int getStick() {
		return stick;
	}

	public void setStick(int stick) {
		this.stick = stick;
	}
}
