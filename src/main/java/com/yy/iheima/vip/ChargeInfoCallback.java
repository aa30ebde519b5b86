/*
 * Receives the fee-introduction result of a VIP charge query and hands both maps to the guide
 * fragment by posting a ChargeInfoRunnable through the fragment's handler, so showChargeInfo runs
 * on that handler's thread.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.VipChargeListener;

import java.util.Map;

class ChargeInfoCallback implements VipChargeListener {
    final VipFunGuideBaseFragment fragment;

    ChargeInfoCallback(VipFunGuideBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCode(int i) throws RemoteException {
    }

    @Override
    public void onIntroduce(Map chargeFree, Map renewFree) throws RemoteException {
        BaseLogger.debug(VipFunGuideBaseFragment.TAG, "getVipCharge suc chargeFree:" + chargeFree + " renew Free:" + renewFree);
        // Each call posts a new runnable that carries both maps unchanged.
        this.fragment.handler.post(new ChargeInfoRunnable(this, chargeFree, renewFree));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
