/*
 * Reports a result code to a GetHistoryRecommendListener through onFailed. When the flag given at
 * construction is set, it then sends a fixed statistics request through the manager's
 * statReporter.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class NotifyingCallbackS extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final GetHistoryRecommendListener callback;
    final boolean notifyOnSuccess;

    NotifyingCallbackS(RelationManagerImpl manager, GetHistoryRecommendListener callback, boolean notifyOnSuccess) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onFailed(resCode);
        // The statistics send happens after the listener call and is skipped entirely when
        // notifyOnSuccess is false.
        if (this.notifyOnSuccess) {
            this.manager.statReporter.send(new SvcRequest(14, 1, 572701));
        }
    }
}
