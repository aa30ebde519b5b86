package com.yy.mobile.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pay pages in the screen's web view; a link out of the web (the pay service's return
 * address in the app's own scheme) ends the screen and hands the address back as its result.
 */
class PayWebViewClient extends WebViewClient {
    private final YYPayWebviewActivity activity;

    PayWebViewClient(YYPayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            // A null address is swallowed, and nothing loads.
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // False lets the web view load http and https itself, so the pay pages stay inside it.
            return false;
        }
        // Any other scheme becomes the result with RESULT_OK, and the screen closes.
        Intent data = new Intent();
        data.setData(Uri.parse(url));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        return true;
    }
}
