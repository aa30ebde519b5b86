package com.yy.iheima.lanvovo;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable
{
    final LanvovoWebActivity activity;
    final String orderInfo;
    final cn.lanvovo.sdk.app.bridge.ResponseCallback callback;

    PayRunnable(LanvovoWebActivity activity, String orderInfo, cn.lanvovo.sdk.app.bridge.ResponseCallback callback) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Blocks until payment ends; it runs on the thread started in handlePay.
        PayTask payTask = new PayTask(activity);
        String result = payTask.pay(orderInfo);
        // The raw result is converted by the Lanvovo SDK before it goes back to the page.
        result = new cn.lanvovo.sdk.app.PayResult(result).toJson();
        activity.runOnUiThread(new PayResultNotifier(this, result));
    }
}
