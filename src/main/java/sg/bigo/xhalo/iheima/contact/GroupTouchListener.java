/*
 * Uses GroupActivity.hasLoaded as a pressed flag. The first down sets it and lets the touch pass
 * through. A further down while it is set is consumed. Up or cancel clears it and returns false.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class GroupTouchListener implements View.OnTouchListener {

	final GroupActivity activity;

	GroupTouchListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:

			// report the state from before this touch
			if (!activity.hasLoaded) {
				activity.hasLoaded = true;
				return false;
			}

			return activity.hasLoaded;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			if (activity.hasLoaded) {
				activity.hasLoaded = false;
				return activity.hasLoaded;
			}
			break;
		}

		return false;
	}

}
