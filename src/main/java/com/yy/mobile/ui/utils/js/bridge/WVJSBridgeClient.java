package com.yy.mobile.ui.utils.js.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * The web view client of the live web pages: it knows when the page is loaded and the bridge
 * script usable (isJsInserted), and gives the way to call the page's script (getApi). Its chrome
 * client passes file choosing, full-screen video and titles to the screen's callback.
 */
public class WVJSBridgeClient extends WebViewClient {
    /**
     * The leading space lets the suffix be appended directly to an existing user agent.
     */
    private static final String USER_AGENT_SUFFIX = " YYMobileLive/1.0";

    private WebView webView;
    private final String url;
    private boolean jsInserted;
    private final JsApi api = new JsApi();

    /** Calls the page's script. */
    public class JsApi {
        /** Raises event type with content (JSON text) in the page. */
        public void invoke(String type, String content) {
            // With type "refresh" and content {"a":1} this runs
            // YYApiCore.invokeWebMethod("refresh", {"a":1}). Nothing runs when the page has no
            // YYApiCore.
            evaluate("window.YYApiCore && YYApiCore.invokeWebMethod && YYApiCore.invokeWebMethod("
                    + JSONObject.quote(type == null ? "" : type) + ", "
                    + (content == null || content.isEmpty() ? "null" : content) + ")", null);
        }

        /** Runs script in the page; result gets its value (as JSON text), or "null" when it cannot run. */
        public void evaluate(String script, ValueCallback<String> result) {
            // Read once, so the null check and the call use the same reference even if release()
            // runs between them.
            WebView v = webView;
            if (v == null) {
                if (result != null) {
                    result.onReceiveValue("null");
                }
                return;
            }
            // evaluateJavascript, from KitKat (API 19) on, returns the script's value. Older web
            // views run it as a javascript: URL, which gives no value, so result gets "null" at
            // once and sendEvent reads it as false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                v.evaluateJavascript(script, result);
            } else {
                v.loadUrl("javascript:" + script);
                if (result != null) {
                    result.onReceiveValue("null");
                }
            }
        }
    }

    /** What the screen does for the page's chrome events. */
    public static class BridgeWebChromeClient extends WebChromeClient {

        /** The screen's side of the chrome events. */
        public interface ChromeCallback {
            void openFileChooser(ValueCallback<Uri> uploadFile);

            void onShowCustomView(View view, CustomViewCallback callback);

            void onHideCustomView();

            /**
             * Screens need only implement the first three methods.
             */
            default void onReceivedTitle(String title) {
            }

            /** The page finished loading (progress 100) at url. */
            default void onPageFinished(String url) {
            }
        }

        private ChromeCallback callback;

        public void setAppearanceCallack(ChromeCallback callback) {
            this.callback = callback;
        }

        /** The file chooser of old web views. */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            if (callback != null) {
                callback.openFileChooser(uploadFile);
            } else {
                // With no screen callback the page is answered with null, so it is not left
                // waiting for a file.
                uploadFile.onReceiveValue(null);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning false tells the web view this client will not answer filePathCallback.
            if (callback == null) {
                return false;
            }
            callback.openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    // One picked file becomes a one-element array. Null, meaning nothing picked,
                    // stays null.
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            });
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            if (callback != null) {
                callback.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (callback != null) {
                callback.onHideCustomView();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callback != null) {
                callback.onReceivedTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress report of 100 or more calls onPageFinished, so the callback can hear
            // the same page more than once.
            if (newProgress >= 100 && callback != null) {
                callback.onPageFinished(view.getUrl());
            }
        }
    }

    public WVJSBridgeClient(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public JsApi getApi() {
        return api;
    }

    public String getUrl() {
        return url;
    }

    /** True once a page has finished loading, so its script can be called. */
    public boolean isJsInserted() {
        return jsInserted;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load makes the page's script unusable until it finishes. Until then sendEvent
        // answers false.
        jsInserted = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        jsInserted = true;
    }

    /** Forgets the web view; calls to the page do nothing afterwards. */
    public void release() {
        // After release, evaluate only answers "null" and runs nothing.
        webView = null;
        jsInserted = false;
    }

    public static void removeJsInterface(WebView webView, String name) {
        // removeJavascriptInterface exists only from Honeycomb (API 11) on. On older systems this
        // does nothing.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface(name);
        }
    }

    /** What the live pages find at the end of the user agent. */
    public static String getUserAgentSuffix() {
        return USER_AGENT_SUFFIX;
    }
}
