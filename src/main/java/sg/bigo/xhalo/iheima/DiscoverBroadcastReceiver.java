package sg.bigo.xhalo.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver whose handled actions all do nothing at present.
 */
class DiscoverBroadcastReceiver extends BroadcastReceiver {
	final FragmentTabs tabs;

	DiscoverBroadcastReceiver(FragmentTabs tabs) {
		super();
		this.tabs = tabs;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// None of the handled actions triggers any work.
		if (intent != null
				&& !"sg.bigo.xhalo.weihui.action.NOTIFY_DISCOVER_UNREAD_CHANGE".equals(intent.getAction())
				&& !"sg.bigo.xhalo.weihui.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED".equals(intent.getAction())
				&& !"sg.bigo.xhalo.weihui.action.NOTIFY_NEW_STRANGER_PHONE".equals(intent.getAction())
				&& "sg.bigo.xhalo.weihui.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED".equals(intent.getAction())) {
		}
	}

}
