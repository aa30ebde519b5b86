/*
 * HTTP response handler for GetPptInfoTask. On success it parses the body into a status/url pair
 * plus a list of page urls and posts a PptInfoResultTask. On failure it posts a PptInfoFailTask.
 * Because both are posted to PptHelper.handler, the callback runs on that handler's thread rather
 * than the HTTP callback's.
 */
package com.yy.iheima.ppt;

import android.util.Pair;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;

import org.apache.http.Header;

class PptInfoResponseHandler extends AsyncHttpResponseHandler {
    final GetPptInfoTask task;

    PptInfoResponseHandler(GetPptInfoTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] res) {
        String response = new String(res);
        BaseLogger.info(PptHelper.TAG, "YYPPTMsg request getPptInfo success res:" + response);
        ArrayList<String> pageUrls = new ArrayList<>();
        // pageUrls is passed in to be filled, and it travels with the returned pair into the
        // result task.
        Pair<Integer, String> pair = HttpHelper.parsePptUrlsInto(response, pageUrls);
        PptInfoResultTask pptInfoResultTask = new PptInfoResultTask(this, pair, pageUrls);
        PptHelper.handler.post(pptInfoResultTask);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseLogger.errorWithThrowable(PptHelper.TAG, "YYPPTMsg get ppt info fail:" + statusCode, error);
        PptHelper.handler.post(new PptInfoFailTask(this));
    }
}
