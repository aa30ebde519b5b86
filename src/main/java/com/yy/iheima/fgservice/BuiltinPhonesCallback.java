/*
 * Receives the result of a built-in phone list fetch and counts down the caller's latch on both
 * success and failure. On success the list and result code go to a BuiltinPhonesTask posted on the
 * common handler. The latch is released right after posting, so a waiting caller may resume before
 * that task has stored anything.
 */
package com.yy.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.config.BuiltinPhonesListener;
import com.yy.sdk.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class BuiltinPhonesCallback implements BuiltinPhonesListener {
	final FgServiceController service;
	/**
	 * Time the fetch was issued; BuiltinPhonesTask saves it as the last fetch time, and only after
	 * a success.
	 */
	final long fetchTime;
	final CountDownLatch latch;
	
	BuiltinPhonesCallback(FgServiceController o, long t, CountDownLatch countDownLatch) {
		service = o;
		fetchTime = t;
		latch = countDownLatch;
	}
	@Override
	public IBinder asBinder() {
		return null;
	}
	@Override
	public void onGetSuccess(int resCode, List builtinPhones) throws RemoteException {
		BaseLogger.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones.onGetSuccess:" + resCode + (builtinPhones));
		ThreadUtil.commonHandler().post(new BuiltinPhonesTask(this, builtinPhones, resCode));
		latch.countDown();
	}
	@Override
	public void onGetFailed(int resCode) throws RemoteException {
		BaseLogger.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones.onGetFailed:" + (resCode));
		latch.countDown();
	}
	
}
