package sg.bigo.xhalo.iheima;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.login.AppealActivity;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * Dialog button handler: the positive button opens the appeal screen, and any button closes the
 * dialog.
 */
class AppealClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final int uid;
	final int shortId;

	AppealClickListener(BaseActivity activity, int uid, int shortId) {
		this.activity = activity;
		this.uid = uid;
		this.shortId = shortId;
	}

	public void onClick(View v) {
		if (v.getId() == DialogButtonIds.positiveId) {
			Intent appealIntent = new Intent();
			appealIntent.setClass(activity, AppealActivity.class);
			// The extra keys "uid" and "short_id" must match what the appeal screen reads.
			appealIntent.putExtra("uid", uid);
			appealIntent.putExtra("short_id", shortId);
			activity.startActivity(appealIntent);
		}
		// Runs for every button, not only the positive one.
		activity.hideAlertDialog();
	}
}
