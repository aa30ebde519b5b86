package com.yy.mobile.util.javascript;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.mobile.util.javascript.bridge.callback.JsResultCallback;
import com.yy.mobile.util.log.LiveChannelLog;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object pages reach as AndroidJSInterfaceV2: invoke(module, name, parameters, callbackId)
 * runs a function of one of the added modules. An answer given later is sent to the page as
 * YYApiCore.invokeWebMethod('callback', {callbackId, result}).
 */
public class JavaScriptInterface {
    private static final String TAG = "JavaScriptInterface";

    /**
     * The page calls invoke on a thread other than the main one, so modules and webView are read
     * across threads.
     */
    private final Map<String, ApiModule> modules = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebView webView;

    public JavaScriptInterface(WebView webView) {
        this.webView = webView;
    }

    public void addApiModule(ApiModule module) {
        if (module != null) {
            // A module with the same name replaces the earlier one.
            modules.put(module.moduleName(), module);
        }
    }

    public void removeApiModule(String moduleName) {
        modules.remove(moduleName);
    }

    /** The page calls this; an unknown module or function answers "". */
    @JavascriptInterface
    public String invoke(String module, String name, String parameters, final String callbackId) {
        ApiModule m = module == null ? null : modules.get(module);
        if (m == null) {
            LiveChannelLog.warn(TAG, "no module " + module + " for " + name);
            return "";
        }
        try {
            String result = m.invoke(name, parameters, new JsResultCallback() {
                @Override
                public void invokeCallback(String result) {
                    answer(callbackId, result);
                }
            });
            // A null result from the module reaches the page as "".
            return result == null ? "" : result;
        } catch (RuntimeException e) {
            LiveChannelLog.error(TAG, "module " + module + "." + name + " failed", e);
            return "";
        }
    }

    private void answer(String callbackId, String result) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        // callbackId and result go as two arguments. callbackId is quoted as a JS string. result
        // is inserted as it stands, so it must already be a JS expression such as JSON, and empty
        // becomes ''.
        final String script = "javascript:window.YYApiCore && YYApiCore.invokeWebMethod('callback', "
                + JSONObject.quote(callbackId) + ", " + (result == null || result.isEmpty() ? "''" : result) + ");";
        // WebView must be used on its UI thread. webView is read when the post runs, so an answer
        // arriving after release is dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebView v = webView;
                if (v != null) {
                    v.loadUrl(script);
                }
            }
        });
    }

    /** Drops the modules and the page; later calls answer "". */
    public void release() {
        modules.clear();
        webView = null;
    }
}
