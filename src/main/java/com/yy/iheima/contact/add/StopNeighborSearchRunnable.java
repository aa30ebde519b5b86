/*
 * Stops the neighbour search. It first removes the fragment's pending stopRunnable; then, only if
 * the service is ready, it asks the service to stop finding neighbours, printing the trace if the
 * service is unbound.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;

class StopNeighborSearchRunnable implements Runnable {

	final HoldToFindFriendFragment fragment;
	
	StopNeighborSearchRunnable(HoldToFindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		this.fragment.handler.removeCallbacks(this.fragment.stopRunnable);
		if (ServiceStatus.isReady()) {
			try {
				OutletsApi.stopFindNeighbors();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}

	}
}
