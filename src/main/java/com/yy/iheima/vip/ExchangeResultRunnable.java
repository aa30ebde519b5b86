/*
 * Holds one check result captured by ExchangeResultCallback. When run, it calls the activity's
 * onExchangeResult with status, count and fee, in that order.
 */
package com.yy.iheima.vip;

class ExchangeResultRunnable implements Runnable {
    final int count;
    final int fee;
    final int status;
    final ExchangeResultCallback callback;

    ExchangeResultRunnable(ExchangeResultCallback callback, int status, int count, int fee) {
        this.callback = callback;
        this.status = status;
        this.count = count;
        this.fee = fee;
    }

    @Override
    public void run() {
        this.callback.activity.onExchangeResult(this.status, this.count, this.fee);
    }
}
