/*
 * Receives the result of the "can join VIP" query. It logs the values and moves the handling to
 * the UI thread.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnQueryVipCanJoinResult;

class QueryCanJoinCallback implements OnQueryVipCanJoinResult {

    final VIPBuyActivity activity;

    QueryCanJoinCallback(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, byte isCanJoin, String officialDoc)
            throws RemoteException {
        BaseLogger.info(VIPBuyActivity.TAG, "onQueryVipCanJoin result_code=" + resultCode + "; isCanJoin="
                + isCanJoin + "; officialDoc=" + officialDoc);
        // runOnUiThread makes handleCanJoinResult run on the main thread, whatever thread
        // delivered this result.
        activity.runOnUiThread(new QueryCanJoinRunnable(this, resultCode, isCanJoin, officialDoc));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
