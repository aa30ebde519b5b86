/*
 * Closes the activity's alert and then runs its confirm action on any click, whichever view was
 * tapped.
 */
package sg.bigo.xhalo.iheima.family;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final FamilyDetailInfoActivity activity;
	
	DetailClickListener(FamilyDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideCommonAlert();
		activity.handleConfirm();
	}
}
