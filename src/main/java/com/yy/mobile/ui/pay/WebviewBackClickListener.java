package com.yy.mobile.ui.pay;

import android.view.View;

/**
 * The pay screen's back button: back in the pay pages, or out of the screen from the first one.
 */
class WebviewBackClickListener implements View.OnClickListener {
    private final YYPayWebviewActivity activity;

    WebviewBackClickListener(YYPayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes back through the pay pages first. The screen closes, with no result set, only when
        // there is no page to go back to.
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
