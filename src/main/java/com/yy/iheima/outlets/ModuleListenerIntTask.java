/*
 * Defers a ModuleListener.onFailure call carrying one int until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ModuleListenerIntTask implements Runnable {

    final com.yy.sdk.module.common.ModuleListener target;
    final int index;

    ModuleListenerIntTask(com.yy.sdk.module.common.ModuleListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and swallowed; other exceptions still leave run.
            this.target.onFailure(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
