package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.vip.IVIPManager;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

/** Exchanges the user's call fee for a VIP trial; the VIP manager answers through the callback. */
public final class VipTrialFee {

    private VipTrialFee() {
    }

    /**
     * Code 9 is posted through CallbackPoster when there is no VIP manager or the call throws
     * RemoteException. The early return keeps a sent request from also getting the failure.
     */
    public static void exchangeFee(ServiceCallback callback) throws YYServiceUnboundException {
        IVIPManager mgr = ServiceManagers.getVipManager();
        try {
            if (mgr != null) {
                mgr.exchangeVipTrialByFee(callback);
                return;
            }
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable("yymeet-vip", "exchangeFee failed", e);
        }
        CallbackPoster.postServiceFailure(callback, 9);
    }
}
