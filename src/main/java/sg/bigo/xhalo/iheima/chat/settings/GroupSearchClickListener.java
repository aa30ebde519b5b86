/*
 * Dialog button handler for the group search screen that only dismisses the activity's dialog,
 * whichever button was pressed.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

class GroupSearchClickListener implements View.OnClickListener {

	final GroupSearchActivity activity;
	
	GroupSearchClickListener(GroupSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dismissDialog();
	}

}
