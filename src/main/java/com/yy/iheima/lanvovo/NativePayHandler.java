/*
 * Receives the page's nativePay bridge calls, logs the raw data, and hands both the data and the
 * response callback to the activity's handlePay.
 */
package com.yy.iheima.lanvovo;

import cn.lanvovo.sdk.app.bridge.BridgeHandler;
import cn.lanvovo.sdk.app.bridge.ResponseCallback;

import com.yy.sdk.util.BaseLogger;

/**
 * Bridge handler for the "nativePay" call registered in LanvovoWebActivity.onCreate.
 */
class NativePayHandler implements BridgeHandler
{
    final LanvovoWebActivity activity;

    NativePayHandler(LanvovoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        BaseLogger.info(LanvovoWebActivity.TAG, "handler = nativePay, data=" + data);
        activity.handlePay(data, callback);
    }
}
