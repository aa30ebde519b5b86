/*
 * Runnable that reports failure code 9 to the BatchPullUserECInfoListener given at construction,
 * with no holder lookup. A RemoteException from the listener is only printed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.BatchPullUserECInfoListener;

final class RelationDisconnectNotifyTask implements Runnable {
    final BatchPullUserECInfoListener cb;

    RelationDisconnectNotifyTask(BatchPullUserECInfoListener batchPullUserECInfoListener) {
        this.cb = batchPullUserECInfoListener;
    }

    @Override
    public void run() {
        try {
            this.cb.onFailed(9);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
