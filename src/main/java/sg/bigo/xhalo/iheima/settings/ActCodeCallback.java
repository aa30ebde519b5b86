package sg.bigo.xhalo.iheima.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sg.bigo.xhalo.iheima.DeepLinkWeihuiActivity;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * The web page screen's WebViewClient: http(s) links load in the page, xhalo: links open the
 * matching screen of the app, any other link goes to the app that takes it (dialer, mail,
 * store); the loading bar shows while a page loads.
 */
final class ActCodeCallback extends WebViewClient {
    final BaseWebPageActivity activity;

    ActCodeCallback(BaseWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load a null or http(s) link itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent;
        // xhalo: links go to DeepLinkWeihuiActivity inside the app, so no other app can claim
        // them.
        if (url.startsWith("xhalo:")) {
            intent = new Intent(activity, DeepLinkWeihuiActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        } else {
            // Other schemes, such as tel: or mailto:, go to whichever app takes them.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // When no app takes the link, it is only logged. True is still returned, so the WebView
        // does not try to load it.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.w("xhalo-web", "no app for " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The loading bar may be null, so it is checked before use.
        if (activity.loadingBar != null) {
            activity.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.loadingBar != null) {
            activity.loadingBar.setVisibility(View.GONE);
        }
    }
}
