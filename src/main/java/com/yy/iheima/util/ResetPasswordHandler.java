/*
 * Adapts the async HTTP client's password-reset response to EmailApi.EmailCallback. It logs the
 * status code, then forwards that code and the response body text to the callback on both success
 * and failure.
 */
package com.yy.iheima.util;

import com.yy.sdk.util.LogUtil;
import org.apache.http.Header;

final class ResetPasswordHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final EmailApi.EmailCallback callback;

    ResetPasswordHandler(EmailApi.EmailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] data) {
        LogUtil.info("yymeet-network", "HTTP resetPasswordByEmail onSuccess,statusCode:" + status);
        // Body bytes are decoded with the platform default charset. A missing body becomes an
        // empty string, so the callback never receives null text.
        if (data != null) {
            callback.onResult(status, new String(data));
        } else {
            callback.onResult(status, "");
        }
    }

    @Override
    public void onFailure(int status, Header[] headers, byte[] data, Throwable error) {
        LogUtil.error("yymeet-network", "HTTP resetPasswordByEmail onFailure,statusCode:" + status);
        // Failure calls the same onResult as success, so callers can tell the two apart only by
        // the status code.
        if (data != null) {
            callback.onResult(status, new String(data));
        } else {
            callback.onResult(status, "");
        }
    }
}
