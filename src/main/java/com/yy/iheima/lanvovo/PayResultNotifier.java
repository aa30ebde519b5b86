/*
 * Passes a converted payment result to the page's bridge callback; PayRunnable posts it to the UI
 * thread after the payment finishes.
 */
package com.yy.iheima.lanvovo;

class PayResultNotifier implements Runnable
{
    final PayRunnable payRunnable;
    final String payResult;

    PayResultNotifier(PayRunnable payRunnable, String payResult) {
        this.payRunnable = payRunnable;
        this.payResult = payResult;
    }

    @Override
    public void run() {
        payRunnable.callback.respond(payResult);
    }
}
