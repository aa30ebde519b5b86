/*
 * Handles the contact-setting dialog's buttons: the dialog is dismissed first, then only the
 * confirm button asks the user service to blacklist the activity's uid, with BlacklistHelper
 * receiving the outcome.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class ContactSettingClickListener implements View.OnClickListener {

	final ContactSettingActivity activity;
	
	ContactSettingClickListener(ContactSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();
		final int viewId = v.getId();
		if (viewId == DialogButtonIds.confirm) {
			try {
				// The uid is sent as a one-element array with true; if the service is not bound,
				// the exception is only printed and nothing is sent.
				UserServiceOutlets.updateBlackList(
						new int[] { activity.uid },
						true,
						new BlacklistHelper(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

}
