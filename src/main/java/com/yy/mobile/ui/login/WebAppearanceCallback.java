package com.yy.mobile.ui.login;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The account-recovery web page: a page that cannot load says the network failed.
 */
class WebAppearanceCallback extends WebViewFragment.AppearanceCallback {
    private final FindThirdPartAccountActivity activity;

    WebAppearanceCallback(FindThirdPartAccountActivity activity, Activity parent) {
        // Without a parent, the recovery activity itself is given to the base class.
        super(parent != null ? parent : activity);
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        LiveChannelLog.debug(activity, "account page state " + state);
    }

    @Override
    protected void onDataChanged(Object data) {
        LiveChannelLog.debug(activity, "account page data " + data);
    }

    @Override
    public void onReceivedError(WebView webView, int code, String description, String url) {
        // Every failed load shows its own toast, except once the activity is finishing.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.str_network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
