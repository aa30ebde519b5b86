package com.yy.mobile.ui.channel.noble;

import android.app.Activity;
import android.webkit.WebView;

import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * How the noble web page in the channel reports its state: a page that fails to load is noted so
 * the next show loads it again.
 */
class AppearanceCallback extends WebViewFragment.AppearanceCallback {
    private final NobleFragment fragment;

    AppearanceCallback(NobleFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        // State changes go to the log at debug level only.
        LiveChannelLog.debug(fragment, "noble page state " + state);
    }

    @Override
    protected void onDataChanged(Object data) {
        LiveChannelLog.debug(fragment, "noble page data " + data);
    }

    @Override
    public void onReceivedError(WebView webView, int code, String description, String url) {
        // Load failures are logged at info level with the url, the code and the description.
        LiveChannelLog.info(fragment, "noble page " + url + " failed: " + code + " " + description);
    }
}
