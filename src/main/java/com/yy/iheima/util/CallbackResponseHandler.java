package com.yy.iheima.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.sdk.util.BaseLogger;

import org.apache.http.Header;

/** Answer of a statistics report: the server's reply (or the failure) goes to the listener. */
class CallbackResponseHandler extends AsyncHttpResponseHandler {
    final HttpHelper.ResultCallback listener;

    CallbackResponseHandler(HttpHelper.ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (listener != null) {
            // A null body reaches the listener as "", never null. The bytes are decoded with the
            // platform default charset.
            listener.onSuccess(statusCode, responseBody == null ? "" : new String(responseBody));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseLogger.errorWithThrowable("Async_http", "report failed:" + statusCode, error);
        if (listener != null) {
            // Without a body, the status code is passed as text: 404 gives "404". With no
            // listener, only the log remains.
            listener.onFailure(statusCode, responseBody == null ? Integer.toString(statusCode) : new String(responseBody), error);
        }
    }
}
