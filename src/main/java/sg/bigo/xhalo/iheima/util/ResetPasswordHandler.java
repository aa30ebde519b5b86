/*
 * Sends the outcome of the password-reset HTTP request to a BindMailHelper.BindResultCallback
 * after logging the status code. Success and failure both call the same onResult with the status
 * code and the body in the platform default charset. The callback can tell them apart only by the
 * status code.
 */
package sg.bigo.xhalo.iheima.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

final class ResetPasswordHandler extends AsyncHttpResponseHandler {
    final BindMailHelper.BindResultCallback callback;
    /**
     * cb must be non-null, because both overrides call it without a check; a null body reaches it
     * as "".
     */
    ResetPasswordHandler(BindMailHelper.BindResultCallback cb ){
        this.callback = cb;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        LevelLogUtil.info("xhalo-network", "HTTP resetPasswordByEmail onSuccess,statusCode:" + statusCode);
        String extra = responseBody != null ? new String(responseBody) : "";
        callback.onResult(statusCode, extra);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        LevelLogUtil.error("xhalo-network", "HTTP resetPasswordByEmail onFailure,statusCode:" + statusCode);
        String extra = responseBody != null ? new String(responseBody) : "";
        callback.onResult(statusCode, extra);
    }
}
