package com.yy.sdk.module.vip;

import android.os.RemoteException;

/**
 * Receives the free VIP time given with a charge and with a renewal (as the introduction of free
 * VIP time carries them), or the result code of a request that brought none.
 */
public interface VipChargeListener extends GetVipFreeTimeIntroduceListener {
    /** The request ended without an introduction, with this result code. */
    void onCode(int resCode) throws RemoteException;
}
