/*
 * Opens GroupSearchActivity from the group screen on click; no result is requested.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.chat.settings.GroupSearchActivity;

class GroupSearchClickListener implements View.OnClickListener {

	final GroupActivity activity;
			
	GroupSearchClickListener(GroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent aIntent = new Intent(activity, GroupSearchActivity.class);
		activity.startActivity(aIntent);

	}

}
