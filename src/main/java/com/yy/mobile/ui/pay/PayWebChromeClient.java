package com.yy.mobile.ui.pay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Puts the pay page's own title in the title bar once the page has one.
 */
class PayWebChromeClient extends WebChromeClient {
    private final YYPayWebviewActivity activity;

    PayWebChromeClient(YYPayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // An empty or missing title keeps the current one. The title bar may not be set yet.
        if (title != null && !title.isEmpty() && activity.titleBar != null) {
            activity.titleBar.setTitlte(title);
        }
    }
}
