package com.yy.mobile.ui.channel;

import android.app.Activity;
import android.webkit.WebView;

import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The page of a channel activity shown over the chat: a page that fails to load is logged; the
 * act stays until the server ends it.
 */
class RevenueAppearanceCallback extends WebViewFragment.AppearanceCallback {
    private final ChatFragment fragment;

    RevenueAppearanceCallback(ChatFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        // State changes go to the log at debug level only.
        LiveChannelLog.debug(fragment, "revenue act state " + state);
    }

    @Override
    protected void onDataChanged(Object data) {
        LiveChannelLog.debug(fragment, "revenue act data " + data);
    }

    @Override
    public void onReceivedError(WebView webView, int code, String description, String url) {
        // Load failures are logged at info level with the url, the code and the description.
        LiveChannelLog.info(fragment, "revenue act " + url + " failed: " + code + " " + description);
    }
}
