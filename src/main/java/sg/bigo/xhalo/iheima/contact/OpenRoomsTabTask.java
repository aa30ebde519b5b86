/*
 * Opens the main tab screen on its rooms tab by putting "rooms" under the "tab" extra, then
 * finishes the selecting activity. It does nothing if that activity is already finishing.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;

import sg.bigo.xhalo.iheima.FragmentTabs;

class OpenRoomsTabTask implements Runnable {
	final SelectContactActivity activity;

	OpenRoomsTabTask(SelectContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			Intent intent = new Intent(activity, FragmentTabs.class);
			intent.putExtra("tab", "rooms");
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
