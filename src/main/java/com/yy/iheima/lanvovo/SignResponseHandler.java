/*
 * Turns the signing server's reply into the page URL. On success, the body text becomes the sign
 * parameter next to the activity's current userId, and the URL is passed to the UI thread. On
 * failure, only the status code is logged and no page loads.
 */
package com.yy.iheima.lanvovo;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.sdk.util.BaseLogger;

import org.apache.http.Header;

class SignResponseHandler extends AsyncHttpResponseHandler
{
    final SignRequestTask requestTask;

    SignResponseHandler(SignRequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // new String(body) decodes the bytes with the platform default charset.
        String result = new String(body);
        String url = "https://www.lanvovo.cn/v2/weimao/index.html?shopId=YOUR_LANVOVO_SHOP_ID&wmode=app&appId=YOUR_LANVOVO_APP_ID&userId=" + requestTask.activity.userId + "&sign=" + result;
        BaseLogger.debug(LanvovoWebActivity.TAG, "loadUrl=" + url);
        requestTask.activity.loadUrlOnUiThread(url);
    }

    @Override
    public void onFailure(int code, Header[] headers, byte[] body, Throwable tr) {
        BaseLogger.error(LanvovoWebActivity.TAG, "getSign onFailure statusCode=" + code);
    }
}
