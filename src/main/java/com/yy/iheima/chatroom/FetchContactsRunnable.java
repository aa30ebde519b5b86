/*
 * Drains the timeline activity's batchList of queued uids into an int array and asks
 * UserInfoPuller to fetch their info. ContactsFetchCallback handles the result and announces the
 * pending up-mic requests.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.Iterator;

class FetchContactsRunnable implements Runnable {
	final ChatRoomTimeLineActivity activity;

	FetchContactsRunnable(ChatRoomTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final int[] queryUids;
		// Copying and clearing under batchList's lock means a uid added by another thread lands
		// either in this batch or in the next one. The network pull runs after the lock is
		// released.
		synchronized (this.activity.batchList) {
			int size = this.activity.batchList.size();
			// With no queued uids, no pull is made.
			if (size == 0) {
				return;
			}
			int i = 0;
			queryUids = new int[size];
			Iterator iterator = this.activity.batchList
					.iterator();

			while (iterator.hasNext()) {
				queryUids[i++] = ((Integer) iterator.next()).intValue();
			}
			this.activity.batchList.clear();
		}
		try {
			UserInfoPuller.getInstance(this.activity).pullUserInfo(
					queryUids,
					new ContactsFetchCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
}
