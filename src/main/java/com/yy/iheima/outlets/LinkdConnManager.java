/*
 * Relays connection-change broadcasts to a set of NetworkStateListener objects. register
 * subscribes a ConnChangeReceiver to the LINKD_CONN_CHANGE action on the given context. Each
 * broadcast then calls notifyConnStat, which reads the current status from LinkdHelper and passes
 * it to every listener. Listeners are kept in a HashSet guarded by its own lock, so adding the
 * same listener twice stores it once.
 */
package com.yy.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.v.NetworkStateListener;

import java.util.ArrayList;
import java.util.HashSet;

public class LinkdConnManager {

	private BroadcastReceiver connReceiver = new ConnChangeReceiver(this);
	private Context context;

	private final HashSet<NetworkStateListener> connListeners = new HashSet<NetworkStateListener>();

	public void register(Context ctx) {
		context = ctx;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yy.yymeet.action.LINKD_CONN_CHANGE");
		try {
			context.registerReceiver(connReceiver, filter);
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the context saved by register; if register was never called, the null context makes the
	 * call throw inside the try, and that exception is ignored.
	 */
	public void unregister() {
		try {
			context.unregisterReceiver(connReceiver);
		} catch (Exception e) {
		}
	}

	public void addConnListener(NetworkStateListener listener) {
		synchronized (connListeners) {
			connListeners.add(listener);
		}
	}

	public void removeConnListener(NetworkStateListener listener) {
		synchronized (connListeners) {
			connListeners.remove(listener);
		}
	}

	void notifyConnStat() {
		BaseLogger.log("lorlator-linkd",
				"LinkdClient.notifyConnStat");
		if (connListeners.isEmpty()) {
			BaseLogger.log(
					"lorlator-linkd",
					"LinkdClient.notifyConnStat but mConnListeners is empty");
		} else {
			// The status is read once, so every listener in this pass receives the same value.
			int stat = LinkdHelper.getConnStat();
			// notify a copy so listeners may change the set meanwhile
			ArrayList<NetworkStateListener> list = new ArrayList<NetworkStateListener>();
			synchronized (connListeners) {
				list.addAll(connListeners);
			}
			for (NetworkStateListener listener : list) {
				listener.onConnStatChanged(stat);
			}
		}
	}

}
