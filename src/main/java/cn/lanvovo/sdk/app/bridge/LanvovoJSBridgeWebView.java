package cn.lanvovo.sdk.app.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import cn.lanvovo.sdk.app.Logger;

/**
 * WebView carrying the Lanvovo JS bridge. The page's bridge script (injected after each page
 * load) hands its queued messages, as a JSON array, to the native receiver "LanvovoJSBridgeNative";
 * they are dispatched on the main thread to the registered handlers, or answer earlier native
 * calls. Native messages go to the page through LanvovoJSBridge._handleMessageFromNative.
 */
public class LanvovoJSBridgeWebView extends WebView {
    static final String TAG = "LanvovoJSBridge";
    static final String NATIVE_RECEIVER = "LanvovoJSBridgeNative";
    static final String JS_DISPATCH = "javascript:LanvovoJSBridge._handleMessageFromNative('%s');";

    /** Callbacks of native calls waiting for the page's reply, by callbackId. */
    final Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
    /** Handlers of the page's requests, by handler name. */
    final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    /** Handles requests that name no handler. */
    BridgeHandler defaultHandler = new DefaultBridgeHandler();

    private final MessageDispatcher dispatcher = new MessageDispatcher(this);
    private String bridgeScriptUrl;
    private long uniqueId = 0;

    public LanvovoJSBridgeWebView(Context context) {
        super(context);
        init();
    }

    public LanvovoJSBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LanvovoJSBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Every page loaded into this view can call the receiver's send method.
        addJavascriptInterface(new NativeReceiver(), NATIVE_RECEIVER);
        setWebViewClient(new BridgeWebViewClient());
    }

    /** The bridge script to inject into every page once it has loaded. */
    public void loadBridgeScript(String scriptUrl) {
        this.bridgeScriptUrl = scriptUrl;
    }

    /** Registers the handler of the page's requests named handlerName. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; the page's reply, if any, goes to callback. */
    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        BridgeMessage message = new BridgeMessage();
        message.setHandlerName(handlerName);
        message.setData(data);
        if (callback != null) {
            // The counter keeps ids distinct within this view, and the milliseconds keep them
            // apart across views, e.g. "native_cb_3_<millis>".
            String callbackId = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
            // Stored before the message is queued, so a reply cannot arrive ahead of its callback.
            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        queueMessage(message);
    }

    /** Sends one message to the page, on the main thread. */
    void queueMessage(BridgeMessage message) {
        String json = message.toJson();
        // A message that toJson cannot write is dropped without notice.
        if (json == null) {
            return;
        }
        // The JSON sits inside single quotes in a javascript: URL, so quotes, backslashes and line
        // breaks have to be escaped first.
        final String script = String.format(JS_DISPATCH, escapeForJs(json));
        Logger.info(TAG, "send to page " + json);
        // loadUrl must run on the view's thread, while callers may be on any thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(script);
            }
        });
    }

    /** Escapes a JSON text for a single-quoted JavaScript string. */
    static String escapeForJs(String json) {
        // Backslashes are doubled first, so the ones added afterwards stay single. For example,
        // a'b\ becomes a\'b\\.
        return json.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Receives the page's message queue; called by the page on a binder thread. */
    private class NativeReceiver {
        @JavascriptInterface
        public void send(final String messagesJson) {
            Logger.info(TAG, "received from page " + messagesJson);
            // The page calls in on a background thread. Dispatch is moved to the main thread,
            // where the handlers then run.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.respond(messagesJson);
                }
            });
        }
    }

    /** Keeps links inside the view and injects the bridge script after each page load. */
    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation in this view.
            // onPageFinished then injects the bridge into the new page.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every new page starts without the bridge, so it is injected again after each load.
            // Set the script URL before the first load.
            if (bridgeScriptUrl != null) {
                // The URL goes inside a single-quoted JavaScript string, hence the escaping.
                view.loadUrl("javascript:(function(){var s=document.createElement('script');s.src='"
                        + escapeForJs(bridgeScriptUrl) + "';document.head.appendChild(s);})();");
            }
        }
    }
}
