// Stand-in for the maker's game framework: the home scene (one layer; back asks whether to leave the game).
package com.make.framework.scene;

import android.app.Activity;
import android.content.Context;

import com.make.framework.layers.BaseLayer;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;

public class HomeScene extends Scene {
	protected Context context;
	protected BaseLayer layer;
	protected Dialog dialog;
	/** The dialog skin's yes/no buttons and their labels, for createDialog. */
	protected Button btnOk;
	protected Button btnCancel;
	protected Label labelOk;
	protected Label labelCancel;

	public HomeScene(BaseLayer layer) {
		this.layer = layer;
		context = Director.getInstance().getContext();
		addChild(layer);
		MKDialogFactory f = MKDialogFactory.getInstance();
		btnOk = f.makeButton(f.btnPath);
		btnCancel = f.makeButton(f.bntCanclePath);
		labelOk = f.makeLabel(context.getString(android.R.string.ok));
		labelCancel = f.makeLabel(context.getString(android.R.string.cancel));
	}

	public BaseLayer getLayer() {
		return layer;
	}

	/** Back: the layer first; else the dialog of createDialog(1). */
	@Override
	protected boolean onBackButton() {
		if (layer.onBack()) return true;
		Dialog d = createDialog(1);
		if (d == null) return false;
		d.show(true);
		return true;
	}

	/** Hook: the dialog for an id (1 = leave the game). */
	public Dialog createDialog(int id) {
		return dialog;
	}

	/** OK of the leave dialog: closes it and finishes the activity. */
	public void btnOkClick(Object d) {
		if (d instanceof Dialog) ((Dialog) d).dismiss();
		if (context instanceof Activity) ((Activity) context).finish();
	}
}
