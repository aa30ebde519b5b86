/*
 * Broadcast receiver that ignores the intent's content and, for each broadcast it receives, asks
 * its LinkdConnManager to notify the connection listeners.
 */
package com.yy.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnChangeReceiver extends BroadcastReceiver {

	private final LinkdConnManager owner;

	ConnChangeReceiver(LinkdConnManager manager) {
		owner = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.notifyConnStat();
	}

}
