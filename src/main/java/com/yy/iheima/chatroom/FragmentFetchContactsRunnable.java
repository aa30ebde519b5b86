/*
 * Drains the fragment's batchList of queued uids under its lock and requests their user info.
 * FragmentContactsFetchCallback turns the results into up-mic request messages.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.Iterator;

class FragmentFetchContactsRunnable implements Runnable {
	final ChatRoomTimeLineFragment fragment;

	FragmentFetchContactsRunnable(ChatRoomTimeLineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		final int[] queryUids;
		// Copying and clearing inside one synchronized block means uids queued concurrently go
		// either into this batch or the next, never lost between copy and clear.
		synchronized (this.fragment.batchList) {
			int size = this.fragment.batchList.size();
			// An empty batch makes no request.
			if (size == 0) {
				return;
			}
			int i = 0;
			queryUids = new int[size];
			Iterator iterator = this.fragment.batchList.iterator();

			while (iterator.hasNext()) {
				queryUids[i++] = ((Integer) iterator.next()).intValue();
			}
			this.fragment.batchList.clear();
		}
		try {
			// The fragment's current host activity is passed as the context. The pull runs outside
			// the lock so other threads can keep queueing uids.
			UserInfoPuller.getInstance(this.fragment.getActivity()).pullUserInfo(
					queryUids, new FragmentContactsFetchCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
}
