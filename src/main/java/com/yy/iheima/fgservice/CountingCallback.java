/*
 * Receives the reply to a single friend request, adding one to the shared success counter and
 * releasing the waiting latch.
 */
package com.yy.iheima.fgservice;

import android.os.IBinder;

import com.yy.sdk.service.ServiceCallback3;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

class CountingCallback implements ServiceCallback3 {
	final AtomicInteger successCount;
	final CountDownLatch latch;
	final AddFriendsSerial owner;

	CountingCallback(AddFriendsSerial serial, AtomicInteger c, CountDownLatch l) {
		owner = serial;
		successCount = c;
		latch = l;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onResult() {
		successCount.addAndGet(1);
		latch.countDown();
	}

	@Override
	public void onResultCode(int res) {
		// Every result code is counted the same as onResult, whatever value res holds.
		successCount.addAndGet(1);
		latch.countDown();
	}
}
