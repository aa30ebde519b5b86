/*
 * Delivers a successful SNS complete-info-fee result. After logging, it reads the
 * GetSnsCompleteInfoFeeListener from the RelationSummaryCallback's callbackHolder and passes
 * seqId, entryType and nextFetchDelta to onComplete; when the holder yields null, only the log
 * line runs.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetSnsCompleteInfoFeeListener;
import com.yy.sdk.util.BaseLogger;

class SnsCompleteInfoFeeOkTask implements Runnable {
    final RelationSummaryCallback summaryCallback;
    final int entryType;
    final int nextFetchDelta;
    final int seqId;

    /**
     * Constructor order is seqId, entryType, nextFetchDelta, the same order onComplete takes.
     */
    SnsCompleteInfoFeeOkTask(RelationSummaryCallback summaryCallback, int seqId, int entryType, int nextFetchDelta) {
        this.summaryCallback = summaryCallback;
        this.seqId = seqId;
        this.entryType = entryType;
        this.nextFetchDelta = nextFetchDelta;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getSnsCompleteInfoFee success");
            GetSnsCompleteInfoFeeListener callback = (GetSnsCompleteInfoFeeListener) this.summaryCallback.callbackHolder.get();
            if (callback != null) {
                callback.onComplete(this.seqId, this.entryType, this.nextFetchDelta);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
