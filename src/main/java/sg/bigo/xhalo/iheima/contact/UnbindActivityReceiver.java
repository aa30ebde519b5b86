/*
 * Refreshes UnbindPhoneFriendActivity's list on every broadcast it receives. refreshList runs
 * whatever the action, including share_resource_change_broadcast.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnbindActivityReceiver extends BroadcastReceiver {
	final UnbindPhoneFriendActivity activity;
			
	UnbindActivityReceiver(UnbindPhoneFriendActivity activity) {
		this.activity  = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("share_resource_change_broadcast".equals(action)) {
        }
        activity.refreshList();
    }
}
