/*
 * Repeating neighbour search on the fragment's handler. Each run reads the location and, if the
 * service is ready, starts a find-neighbors request whose results go to the fragment's
 * neighborListener.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;

class NeighborSearchRunnable implements Runnable {
	
	final HoldToFindFriendFragment fragment;
	
	NeighborSearchRunnable(final HoldToFindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		LocationInfo location = LocationHelper.getInstance().getLocation(null, true);
		if (location != null) {
			int latitude = location.latitude;
			int longitude = location.longitude;
			BaseLogger.info("HoldToFind", "Send find neighbors:" + "latitude:" + latitude
					+ ",longitude:" + longitude);
			if (ServiceStatus.isReady()) {
				try {
					// The API takes longitude before latitude.
					OutletsApi.startFindNeighbors(longitude, latitude, fragment.neighborListener);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			}
			// Re-posts itself every 10 s while a location exists, even when the service is not
			// ready or the call threw. Nothing here ends the loop; it stops only when the runnable
			// is removed from the handler.
			this.fragment.handler.postDelayed(this, 10 * 1000);
		} else {
			BaseLogger.info("HoldToFind", "location is null delay find neighbors");
			// Without a location it retries sooner, after 5 s.
			this.fragment.handler.postDelayed(this, 5 * 1000);
		}

	}
}
