/*
 * HTTP response handler for the info request. On success it decodes and parses the body; on
 * failure it logs the error. Either outcome is posted to PluginUtil.mainHandler as a notifier
 * runnable, so the callback runs on that handler's thread.
 */
package com.yy.iheima.settings.PluginCenter;

import com.yy.sdk.util.BaseLogger;

import org.apache.http.Header;

class PluginInfoResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final PluginInfoFetcher fetcher;
    PluginInfoResponseHandler(
        PluginInfoFetcher f
    ) {
        fetcher = f;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        // Decodes the body with the platform default charset.
        String responseStr = new String(binaryData);
        BaseLogger.debug(PluginUtil.TAG, "requestPluginInfo success res:" + responseStr);

        PluginUtil.GameCenterInfo info = PluginUtil.parseGameInfo(responseStr);
        PluginUtil.mainHandler.post(new InfoNotifier(this, info));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        BaseLogger.errorWithThrowable(PluginUtil.TAG, "requestPluginInfo request fail:" + statusCode, error);
        // The HTTP status code becomes the error code passed to the callback.
        PluginUtil.mainHandler.post(new FailureNotifier(this, statusCode));
    }
}
