// Stand-in for the maker's game framework: the application base with the game's static settings.
package com.make.framework.app.base;

import java.util.HashMap;

import android.app.Application;

public class BaseApplication extends Application {
	public static int VERSION;
	public static int PLATFORM;
	public static boolean DEBUG_INFO = false;
	public static int BASE_WIDTH = 480;
	public static int BASE_HEIGHT = 800;
	public static int AD_HEIGHT = 50;
	public static int THUMBNAIL_IMAGE_WIDTH = 182;
	public static int THUMBNAIL_IMAGE_HEIGHT = 276;
	/** Background music asset. */
	public static String BG;
	/** Home background image. */
	public static String bgPath;
	public static String appPackageName;
	public static boolean isSetContent;
	public static boolean isLoadingPage;
	/** Tap hint image of the eat screens. */
	public static String tapPath;
	/** Decoration categories shown in the list, with the list's normal and chosen images. */
	public static String[] currentCategory;
	public static String[] listItems;
	public static String[] lvChooseItem;
	/** Category name -> its icon paths joined by commas. */
	public static HashMap<String, String> type_icons = new HashMap<String, String>();
	/** Folder of the category items (ends with "/"). */
	public static String IMAGE_PATH;
}
