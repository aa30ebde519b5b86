/*
 * On click, opens ContactChooseActivity from the group screen with extra_from set to 3. No result
 * is requested.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;

class GroupChooseClickListener implements View.OnClickListener {
	final GroupActivity activity;

	GroupChooseClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent aIntent = new Intent(activity, ContactChooseActivity.class);
		aIntent.putExtra("extra_from", 3);
		activity.startActivity(aIntent);

	}

}
