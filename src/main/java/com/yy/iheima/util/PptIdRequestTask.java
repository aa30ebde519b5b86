package com.yy.iheima.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.yy.sdk.util.BaseLogger;

/**
 * Posted by {@link HttpHelper#requestPptTransform}: asks the ppt service to transform the uploaded
 * document dbId; the reply (results, ppt_id, read by {@link HttpHelper#parsePptId}) goes to the
 * handler.
 */
final class PptIdRequestTask implements Runnable {
    final String dbId;
    final AsyncHttpResponseHandler handler;

    PptIdRequestTask(String dbId, AsyncHttpResponseHandler handler) {
        this.dbId = dbId;
        this.handler = handler;
    }

    @Override
    public void run() {
        RequestParams params = new RequestParams();
        params.put("dbid", dbId);
        BaseLogger.debug("yymeet-app", "requestPptTransform dbid:" + dbId);
        // SyncHttpClient blocks this thread until the reply is in, and calls the handler on this
        // same thread before run returns.
        new SyncHttpClient().post("http://ppt.example/pptservice/transform_ppt.php", params, handler);
    }
}
