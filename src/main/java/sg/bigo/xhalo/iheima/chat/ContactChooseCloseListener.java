/*
 * Float-window click listener that closes the contact chooser, setting RESULT_OK first so the
 * caller receives a successful result.
 */
package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatClickListener;

class ContactChooseCloseListener implements FloatClickListener {
	final ContactChooseActivity activity;

	ContactChooseCloseListener(ContactChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
