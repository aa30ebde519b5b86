package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

/**
 * Failure hook of a pull of the feed's recommended users: the listener hears the result code, and
 * the failure is reported when the request was sent while the link was up.
 */
class FeedRecommendCallback extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final SnsDiscoverListener callback;
    final boolean wasConnected;

    FeedRecommendCallback(RelationManagerImpl manager, SnsDiscoverListener callback, boolean wasConnected) {
        // BinderCallback is an inner class of RelationManagerImpl, so its constructor needs an
        // enclosing instance, and manager is that instance.
        manager.super();
        this.manager = manager;
        this.callback = callback;
        this.wasConnected = wasConnected;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        this.callback.onSnsDiscoverFailed(resCode);
        // The listener hears every failure, but the report goes out only when the link was up at
        // send time.
        if (this.wasConnected) {
            this.manager.statReporter.send(new SvcRequest(14, 1, 573213));
        }
    }
}
