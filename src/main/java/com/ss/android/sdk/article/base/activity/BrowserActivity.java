package com.ss.android.sdk.article.base.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.FeedArticleActions;
import com.ss.android.sdk.article.base.app.FullImageDialog;
import com.ss.android.sdk.article.base.app.ImageListViewer;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.article.base.data.SchemaLauncher;
import com.ss.android.sdk.common.app.BaseActivity2;
import com.ss.android.sdk.common.init.AppInitializer;

import java.util.List;

/**
 * A web page opened from the feed (the intent's data): loaded with the feed's user agent and JS
 * bridge; its images open full screen.
 */
public class BrowserActivity extends BaseActivity2 implements ImageListViewer {

    private WebView webView;
    private JsBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAppData appData = AppInitializer.appData(this);
        webView = new WebView(this);
        // Set before the load so the page's first scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        appData.applyUserAgent(webView);
        // The bridge gets the view and this image viewer before any page loads.
        bridge = appData.createWebBridge(this);
        bridge.setWebView(webView);
        bridge.setImageContainer(this);
        // Set before loadUrl so bridge addresses from the first page are caught.
        webView.setWebViewClient(new BridgeClient(bridge));
        setContentView(webView);
        Uri data = getIntent().getData();
        if (data != null) {
            webView.loadUrl(data.toString());
        }
        String referer = getIntent().getStringExtra(SchemaLauncher.EXTRA_REFERER);
        // A given referer is shown as the screen title.
        if (referer != null) {
            setTitle(referer);
        }
    }

    @Override
    public void viewImages(List images, int index) {
        // The dialog is its own image cache, progress listener and loaded listener.
        FullImageDialog dialog = new FullImageDialog(this, new FeedArticleActions(this), true);
        dialog.setImageLoader(new ImageLoader(this, dialog.getImageCache(), dialog, dialog));
        dialog.setImages(images, index);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history before leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume();
    }

    @Override
    protected void onPause() {
        // The bridge pauses before the activity does.
        bridge.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The bridge is closed down before the view it uses is destroyed.
        bridge.dismissDialog();
        bridge.onDestroy();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Hands the page's bridge addresses ("bytedance://...") to the JS bridge; other addresses
     * load in the view.
     */
    public static class BridgeClient extends WebViewClient {

        private final JsBridge bridge;

        public BridgeClient(JsBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (bridge.isBridgeUri(uri)) {
                bridge.reportLocalEvent(url);
                return true;
            }
            // False lets the view load the address itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for every page start, bridge address or not.
            bridge.handleLegacyUrl(url);
        }
    }
}
