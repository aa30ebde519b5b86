/*
 * Action for the not-found error view's button; it reaches the activity through the search
 * callback and only dismisses its dialog.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

class GroupSearchRetryListener implements View.OnClickListener {

	final GroupSearchOutletCallback callback;
	
	GroupSearchRetryListener(GroupSearchOutletCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		callback.activity.dismissDialog();
	}

}
