package com.yy.sdk.module.vip;

import android.os.RemoteException;

import com.yy.sdk.module.RequestManager;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

/**
 * Fails a VIP request that got no answer in time: the request's callback hears result code 13
 * (timeout) through the event it would have received.
 */
class VipRequestTimeout implements RequestManager.RequestCallback {
    /**
     * Result code every listener below receives in place of a server answer.
     */
    static final int TIMEOUT = 13;

    final VipManager manager;

    VipRequestTimeout(VipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult entry) {
        // The first matching type wins, so a callback implementing several of these interfaces
        // hears only the earliest one in this chain. A null or unknown callback hears nothing.
        Object cb = entry.callback;
        BaseLogger.w("VIPManager", "request timeout seq=" + (entry.seqId & 0xFFFFFFFFL) + " callback=" + cb);
        try {
            // Every data argument is null or 0 since there is no answer to report; listeners must
            // check the code before using them.
            if (cb instanceof OrderCallback) {
                ((OrderCallback) cb).onResult(TIMEOUT, null, null, null);
            } else if (cb instanceof OnCancelPurchaseOrderResult) {
                ((OnCancelPurchaseOrderResult) cb).onCancelResult(TIMEOUT, null);
            } else if (cb instanceof OnVerifyPurchaseResult) {
                ((OnVerifyPurchaseResult) cb).onResult(TIMEOUT, null, 0, 0, 0, 0);
            } else if (cb instanceof OnGetProductListResult) {
                ((OnGetProductListResult) cb).onProductListResult(TIMEOUT, null, null);
            } else if (cb instanceof OnGetUserVipQueryResult) {
                ((OnGetUserVipQueryResult) cb).onResult(TIMEOUT, null);
            } else if (cb instanceof IVipFeedbackAndShareQueryListener) {
                ((IVipFeedbackAndShareQueryListener) cb).onFeedbackResult(TIMEOUT, 0, 0, 0);
            } else if (cb instanceof OnQueryVipCanJoinResult) {
                ((OnQueryVipCanJoinResult) cb).onResult(TIMEOUT, (byte) 0, null);
            } else if (cb instanceof OnQueryVipTrialResult) {
                ((OnQueryVipTrialResult) cb).onResult(TIMEOUT, 0, 0, null);
            } else if (cb instanceof SetFamilyPhoneListener) {
                ((SetFamilyPhoneListener) cb).onResult(TIMEOUT);
            } else if (cb instanceof QueryFamilyPhoneListener) {
                ((QueryFamilyPhoneListener) cb).onResult(TIMEOUT, 0, null);
            } else if (cb instanceof CheckVipActiveCodeListener) {
                ((CheckVipActiveCodeListener) cb).onCheckResult(TIMEOUT, 0, 0);
            } else if (cb instanceof ServiceCallback) {
                ((ServiceCallback) cb).onFailed(TIMEOUT);
            } else if (cb instanceof MessageCallback) {
                ((MessageCallback) cb).onFailed(TIMEOUT);
            } else if (cb instanceof IStatusCallback) {
                ((IStatusCallback) cb).onResult(TIMEOUT);
            }
            // The introduction of free VIP time and the code history carry no result code: their
            // listeners hear nothing on timeout, as they hear nothing on a failed answer.
        } catch (RemoteException e) {
            // A callback whose process has gone away throws here; the failure is printed and the
            // timeout is not delivered again.
            e.printStackTrace();
        }
    }
}
