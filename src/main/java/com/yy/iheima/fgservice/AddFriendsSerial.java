/*
 * Sends friend requests one at a time for parallel arrays of uids and phones, blocking the calling
 * thread until each reply or a timeout. Each request gets a fresh one-count latch and a
 * CountingCallback that bumps the shared success counter and releases the latch. Totals and
 * elapsed time are then logged.
 */
package com.yy.iheima.fgservice;

import android.content.Context;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AddFriendsSerial {
	public AddFriendsSerial() {

	}

	/**
	 *  This method  may take long time to execute.<br/>
	 *  
	 * @param context
	 * @param uids
	 * @param phones
	 * @param myName 
	 * @param message
	 * @param fromWhere
	 * @param requestType
	 */
	public void addFriends(Context context, int[] uids, String[] phones, String myName, String message, byte fromWhere,
			int requestType) {
		// Reads uids.length, taking 0 when uids is null; the null check below then
		// returns.
		int total = uids == null ? 0 : uids.length;
		AtomicInteger successCount = new AtomicInteger(0);
		AtomicInteger failedCount = new AtomicInteger(0);

		long start = System.currentTimeMillis();

		// Returns before any request when either array is null; phones must hold at least as many
		// entries as uids, or the indexing below throws.
		if (uids == null || phones == null) {
			return;
		}

		BaseLogger.info("yymeet-app", "[AddFriendsSerial] requestAddFriends total:" + uids.length + " myName:" + myName
				+ " message:" + message + " fromWhere:" + ((int) fromWhere));

		int index = 0;
		for (Integer uid : uids) {
			// The index advances even for skipped zero uids, so phones[i] stays paired with
			// uids[i].
			String phone = phones[index++];
			if (uid != 0) {
				CountDownLatch latch = new CountDownLatch(1);
				try {
					FriendRequest.addFriend(uid, phone, myName, message, fromWhere, requestType, new CountingCallback(
							this, successCount, latch));
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					// Counting down here keeps the await below from blocking for the full timeout
					// when the service is unbound.
					latch.countDown();
				}
				try {
					// Each request may block up to twice REQUEST_TIMEOUT, so n uids can take about
					// n times that in the worst case.
					latch.await(2 * NetworkTimeouts.REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		long end = System.currentTimeMillis();
		BaseLogger.info("yymeet-app", "[AddFriendsSerial] requestAddFriends total:" + total + " success:"
				+ successCount.intValue() + " failed:" + failedCount.intValue()
				+ " cost time:" + (end - start) + "millis");
	}
}
