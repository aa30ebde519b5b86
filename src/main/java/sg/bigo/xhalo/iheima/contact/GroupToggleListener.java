/*
 * Calls showAddMenu when addMenuLayout is visible and hideAddMenu otherwise, in both cases with
 * true.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

class GroupToggleListener implements View.OnClickListener {

	final GroupActivity activity;
			
	GroupToggleListener(GroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.addMenuLayout.getVisibility() == View.VISIBLE) {
			activity.showAddMenu(true);
		} else {
			activity.hideAddMenu(true);
		}
	}

}
