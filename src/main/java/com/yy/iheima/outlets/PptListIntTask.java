package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.config.PptListCallback;

/** Tells a PPT-list listener on the main thread that the fetch failed, with the reason. */
final class PptListIntTask implements Runnable {
    final PptListCallback target;
    final int code;

    PptListIntTask(PptListCallback target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // target is a binder interface, so the call may throw RemoteException. It is printed,
            // not rethrown, because run cannot throw it.
            target.onFetchFailed(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
