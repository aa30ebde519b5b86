/*
 * Reports a failed user extra-info update by passing errorCode, after logging, to the
 * GetSnsCompleteInfoFeeListener held in the RelationSummaryCallback's callbackHolder. That is the
 * same listener type SnsCompleteInfoFeeOkTask completes, and nothing more happens when the holder
 * yields null.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetSnsCompleteInfoFeeListener;
import com.yy.sdk.util.BaseLogger;

class UpdateUserExtraInfoFailTask implements Runnable {
    final RelationSummaryCallback summaryCallback;
    final int errorCode;

    UpdateUserExtraInfoFailTask(RelationSummaryCallback summaryCallback, int errorCode) {
        this.summaryCallback = summaryCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] updateUserExtraInfo failed");
            GetSnsCompleteInfoFeeListener callback = (GetSnsCompleteInfoFeeListener) this.summaryCallback.callbackHolder.get();
            if (callback != null) {
                callback.onFailed(this.errorCode);
            }
        } catch (RemoteException e) {
            // A RemoteException is only printed.
            e.printStackTrace();
        }
    }
}
