/*
 * Home scene that supplies the exit confirmation dialog for dialog id 1, with OK and Cancel
 * buttons. It defers to HomeScene for the back button and the OK action.
 */
package net.welmetor.android_movienightfoodcook;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.layers.BaseLayer;
import com.make.framework.scene.HomeScene;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.utils.TargetSelector;

public class MyHomeScene extends HomeScene {
	private String content;

	public MyHomeScene(BaseLayer layer) {
		super(layer);
	}

	@Override
	protected boolean onBackButton() {
		return super.onBackButton();
	}

	@Override
	public Dialog createDialog(int id) 
	{
		// Any id other than 1 returns whatever dialog the field already holds.
		switch(id)
		{
			case 1:
				{
					// exit confirmation; the message layout depends on the base screen height
					if(BaseApplication.VERSION == 9){
						
		 			if (BaseApplication.isSetContent) {
		 				// Heights 480 and 800 add a trailing newline to the message, while 640 and
		 				// 960 use it bare. Any other height leaves content at its previous value.
		 				if(BaseApplication.BASE_HEIGHT == 480){
		 					content = context.getString(R.string.exit_message) + "\n";
		 				} else if(BaseApplication.BASE_HEIGHT == 800){
		 					content = context.getString(R.string.exit_message) + "\n";
		 				} else if(BaseApplication.BASE_HEIGHT == 640){
		 					content = context.getString(R.string.exit_message);
		 				} else if(BaseApplication.BASE_HEIGHT == 960){
		 					content = context.getString(R.string.exit_message);
		 				}
		 			} else {
		 				content = context.getString(R.string.exit_message);
		 			}
		 		} else {
		 			content = context.getString(R.string.exit_message);
		 		}
	
		 
		 			dialog = MKDialogFactory.getInstance().createDialog(
					context.getString(R.string.exit_title), content);
					// OK invokes btnOkClick with the dialog as its argument; Cancel has no
					// selector.
					this.dialog.addTwoColumnsButton(btnOk, labelOk,
							new TargetSelector(this, "btnOkClick(Object)",
									new Object[] { dialog }), btnCancel,
							labelCancel, null);
				}
				break;
			
			default:
				break;
		}
		
		return dialog;
	}
	@Override
	public void btnOkClick(Object d) {
		super.btnOkClick(d);
	}
}
