/*
 * Hides the search box's soft keyboard on any touch of the view it is attached to. It returns
 * false so the touch still reaches that view's normal handling.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class ShareContactTouchListener implements View.OnTouchListener {
	final ShareContactActivity activity;

	ShareContactTouchListener(ShareContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard(activity.searchEditText);
		return false;
	}
}
