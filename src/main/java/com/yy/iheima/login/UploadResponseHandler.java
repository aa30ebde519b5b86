/*
 * Handles the HTTP reply to the identity image upload on the find-back-account page. A successful
 * reply is parsed into a pair of strings. If either string is missing, a failure toast appears;
 * otherwise both are escaped and passed to the page's getFileCallBack JavaScript function in the
 * web view. Any HTTP failure shows the same toast.
 */
package com.yy.iheima.login;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import org.apache.http.Header;

import java.util.Locale;

class UploadResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
    private final FindBackAccountActivity activity;
    UploadResponseHandler(FindBackAccountActivity activity) {
        this.activity = activity;
    }

    // upload succeeded
    @Override public void onSuccess(int code, Header[] headers, String result) {
        BaseLogger.info(FindBackAccountActivity.class.getSimpleName(),
                "post success. code=" + code + ",result=" + result);
        Pair<String,String> pair = FindBackAccountActivity.parseUploadResult(result);
        // A null pair or an empty part counts as a failed upload, and no script runs.
        if (pair == null || TextUtils.isEmpty(pair.first)|| TextUtils.isEmpty(pair.second)) {
            Toast.makeText(activity, R.string.find_back_upload_fail, Toast.LENGTH_LONG).show();
            return;
        }
        String first = escapeJsString(pair.first);
        String second = escapeJsString(pair.second);
        // Up to Jelly Bean MR2 the script runs through a javascript: URL; evaluateJavascript is
        // only available from KitKat.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.webView.loadUrl("javascript:getFileCallBack('" + first + "', '" + second + "')");
        } else {
            activity.webView.evaluateJavascript("javascript:getFileCallBack('" + first + "', '" + second + "')", null);
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // U+2028 and U+2029 end a line in JavaScript source, so they are escaped along with
            // the control characters.
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == 0x7f || c == 0x2028 || c == 0x2029) {
                // Locale.US keeps the hex digits in ASCII whatever the device locale is.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // upload failed
    @Override public void onFailure(int code, Header[] headers, String result, Throwable error) {
        BaseLogger.debug(FindBackAccountActivity.class.getSimpleName(), "onFailure=" + code + ",result=" + result);
        Toast.makeText(activity, R.string.find_back_upload_fail, Toast.LENGTH_LONG).show();
    }

}
