/*
 * Runnable that, when run, delivers a stored boolean to an ExternalStorageUtil.StorageCallback, so
 * the result reaches whatever thread executes it.
 */
package com.yy.iheima.util;

final class StorageCallbackRunner implements Runnable {
    final ExternalStorageUtil.StorageCallback callback;
    final boolean flag;

    StorageCallbackRunner(ExternalStorageUtil.StorageCallback callback, boolean flag) {
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        callback.onResult(flag);
    }
}
