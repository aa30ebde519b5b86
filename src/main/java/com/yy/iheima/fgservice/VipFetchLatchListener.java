/*
 * Listener that fetchVipState passes to each batch query. It ignores the results and only counts
 * down the batch latch on success or failure, letting the loop move on to the next batch.
 */
package com.yy.iheima.fgservice;

import android.util.SparseArray;

import com.yy.sdk.module.vip.VIPUserInfo;

import java.util.concurrent.CountDownLatch;

class VipFetchLatchListener implements VipFetcher.VipFetchListener {
	final VipFetcher owner;
	final CountDownLatch latch;
	
	VipFetchLatchListener(VipFetcher owner, CountDownLatch latch) {
		this.owner = owner;
		this.latch = latch;
	}
	
	@Override
	public void onFetchSuccess(SparseArray<VIPUserInfo> info) {
		this.latch.countDown();
	}
	
	@Override
	public void onFetchFailed(int resCode) {
		this.latch.countDown();
	}
	
}
