/*
 * Runnable that carries one call result to the thread of CallUtil's handler and hands it to
 * callback there; with a null callback it does nothing, and flag is the isSystemLine value given
 * to postCallResult.
 */
package com.yy.iheima.util;

import com.yy.iheima.callback.ResultCallback;

final class CallbackTask implements Runnable {
    final String phone;
    final int status;
    final String message;
    final boolean flag;
    final ResultCallback callback;

    CallbackTask(ResultCallback callback, String phone, int status, String message, boolean flag) {
        super();
        this.callback = callback;
        this.phone = phone;
        this.status = status;
        this.message = message;
        this.flag = flag;
    }

    public void run() {
        if (callback != null) {
            callback.onResult(phone, status, message, flag);
        }
    }
}
