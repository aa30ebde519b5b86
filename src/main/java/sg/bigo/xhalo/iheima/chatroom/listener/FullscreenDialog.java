/*
 * Builds a dialog with a fixed app style whose window fills the screen in both directions and sits
 * at the bottom. The constructor does all of this, so every instance gets it.
 */
package sg.bigo.xhalo.iheima.chatroom.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import sg.bigo.xhalo.R;

public class FullscreenDialog extends Dialog {
	public FullscreenDialog(Context context) {
		super(context, R.style.xhalo_Dialog_Eat_Touch_Fullscreen);

		Window window = getWindow();
		LayoutParams layoutParams = window.getAttributes();
		layoutParams.height = LayoutParams.MATCH_PARENT;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(layoutParams);
	}
}
