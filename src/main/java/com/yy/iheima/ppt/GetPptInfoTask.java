/*
 * Runnable that fetches conversion info for one pptId over HTTP. PptInfoResponseHandler handles
 * the response and later calls the stored ConvertCallback.
 */
package com.yy.iheima.ppt;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

final class GetPptInfoTask implements Runnable {
    final long pptId;
    final PptHelper.ConvertCallback callback;

    GetPptInfoTask(long pptId, PptHelper.ConvertCallback callback) {
        this.pptId = pptId;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseLogger.debug(PptHelper.TAG, "YYPPTMsg request getPptInfo start " + this.pptId);
        HttpHelper.fetchPpt(String.valueOf(this.pptId), new PptInfoResponseHandler(this));
    }
}
