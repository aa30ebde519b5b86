/*
 * Receives the result of an active-code check and moves status, count and fee to the activity's
 * onExchangeResult on the UI thread through ExchangeResultRunnable.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.vip.CheckVipActiveCodeListener;

class ExchangeResultCallback implements CheckVipActiveCodeListener {
    final VipExchangeActivity activity;

    ExchangeResultCallback(VipExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckResult(int status, int count, int fee) throws RemoteException {
        // The three values pass through unchanged and in the same order.
        this.activity.runOnUiThread(new ExchangeResultRunnable(this, status, count, fee));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
