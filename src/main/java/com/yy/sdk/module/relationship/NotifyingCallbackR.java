/*
 * Reports a result code to a GetTodayRecommendListener through onError. When the flag passed at
 * construction is set, it also sends a fixed statistics request through the manager's
 * statReporter.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class NotifyingCallbackR extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final GetTodayRecommendListener callback;
    final boolean notifyOnSuccess;

    NotifyingCallbackR(RelationManagerImpl manager, GetTodayRecommendListener callback, boolean notifyOnSuccess) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onError(resCode);
        // The listener is always told first; the statistics request goes out afterwards, and only
        // when notifyOnSuccess was true.
        if (this.notifyOnSuccess) {
            this.manager.statReporter.send(new SvcRequest(14, 1, 572189));
        }
    }
}
