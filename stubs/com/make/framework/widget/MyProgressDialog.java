// Stand-in for the maker's game framework: an Android progress dialog with a message.
package com.make.framework.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
	/** A spinning progress dialog, not yet shown (Activity.showDialog shows it). */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		ProgressDialog d = new ProgressDialog(context);
		d.setMessage(message);
		d.setIndeterminate(true);
		d.setCancelable(true);
		return d;
	}
}
