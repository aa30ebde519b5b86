package com.yy.mobile.ui.common;

import android.view.View;
import android.webkit.WebView;

/**
 * The back button of a web screen: goes back in the page's history, or closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    private final JsSupportWebAcitivity activity;

    BackClickListener(JsSupportWebAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebView web = activity.webViewFragment == null ? null : activity.webViewFragment.getWebView();
        // The page's own history goes first. Only at its start, or with no web view, does back
        // close the screen.
        if (web != null && web.canGoBack()) {
            web.goBack();
        } else {
            activity.finish();
        }
    }
}
