/*
 * Hides the soft keyboard on any touch of the view it is attached to, using the window token of
 * the activity's focused view.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TouchHideKeyboardListener implements View.OnTouchListener {

	final LoginByAllActivity activity;
	
	TouchHideKeyboardListener(LoginByAllActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		// Does nothing when no view has focus, since then there is no window token to pass.
		if (imm != null && currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returns false so the touch is not consumed and the view still handles it normally.
		return false;
	}

}
