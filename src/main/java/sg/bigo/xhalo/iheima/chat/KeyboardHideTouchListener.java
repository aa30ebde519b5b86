/*
 * Hides the search box keyboard on any touch and returns false, so the touched view still receives
 * and handles the event.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener{

	final BlackListChooseActivity activity;
	
	KeyboardHideTouchListener(BlackListChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard(activity.searchEditText);
		return false;
	}

}
