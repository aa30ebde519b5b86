package com.yy.mobile.ui.utils.js.bridge;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.yy.mobile.ui.utils.js.handler.ApiHandler;
import com.yy.mobile.util.log.LiveChannelLog;

import org.json.JSONObject;

/**
 * The native side's channel to a live web page: raises native events in the page (pull to
 * refresh, back, results of screens it opened) and asks the page's answer; the screen's handler
 * does what the page asks of it.
 */
public class ApiChannel {
    private static final String TAG = "ApiChannel";
    /** The event sent for the back key (a null event name). */
    public static final String EVENT_BACK = "onBack";

    /** Hears the page's answer to an event: for back, whether the page handled it itself. */
    public interface Callback {
        void success(boolean canQuit);

        void error(int code, String msg);
    }

    /** What a page asks of the screen around it (title, buttons, sharing, badges). */
    public static class SharpGirlsInfo {
        public enum Type {
            SET_RIGHT_BTN,
            SET_TITLE,
            SHARE,
            NAV_TITLE_INFO,
            UPDATE_MSG_STATUS
        }

        public Type type;
        public Object data;

        public SharpGirlsInfo(Type type, Object data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String toString() {
            return "SharpGirlsInfo{type=" + type + ", data=" + data + "}";
        }
    }

    private Activity activity;
    private WVJSBridgeClient client;
    private ApiHandler handler;
    private boolean registered;

    public ApiChannel(Activity activity, WVJSBridgeClient client, ApiHandler handler) {
        this.activity = activity;
        this.client = client;
        this.handler = handler;
    }

    /** Opens the channel: events may be sent once the page has loaded. */
    public void init() {
        // Before init and after unregister, nothing is sent, and sendEvent answers false at once.
        registered = true;
    }

    public ApiHandler getHandler() {
        return handler;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** A page finished loading: the page learns its native side is ready. */
    public void onPageFinished(String url) {
        if (registered && client != null) {
            // The url reaches the page as a quoted JSON string. A null url becomes "".
            client.getApi().invoke("onNativeReady", JSONObject.quote(url == null ? "" : url));
        }
    }

    /** Raises a web event with content (JSON text) in the page, with no answer expected. */
    public void invokeWebEvent(String name, String content) {
        if (registered && client != null) {
            // content is placed into the script as it stands, so it must be JSON text. Null or
            // empty content becomes null.
            client.getApi().invoke(name, content);
        }
    }

    /**
     * Raises the native event name (null: back) in the page; callback gets the page's answer
     * ("true" from the page: it handled the event), or an error when there is no page.
     */
    public void sendEvent(String name, final Callback callback) {
        // A null name means the back key.
        final String event = name == null ? EVENT_BACK : name;
        // With no loaded page, the answer is false at once. For back this means the page did not
        // handle it, and the screen goes on itself.
        if (!registered || client == null || !client.isJsInserted()) {
            if (callback != null) {
                callback.success(false);
            }
            return;
        }
        // The !! turns every page answer into true or false, and a page without YYApiCore answers
        // false. Only the exact text "true" counts as handled.
        String script = "(function(){return !!(window.YYApiCore && YYApiCore.onNativeEvent && YYApiCore.onNativeEvent("
                + JSONObject.quote(event) + "));})()";
        client.getApi().evaluate(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LiveChannelLog.debug(TAG, "event " + event + " answered " + value);
                if (callback != null) {
                    callback.success("true".equals(value));
                }
            }
        });
    }

    /** Stops sending events. */
    public void unregister() {
        registered = false;
    }

    /** Drops the page, the screen and the handler. */
    public void destroy() {
        // Afterwards every send does nothing, and sendEvent answers false.
        registered = false;
        client = null;
        handler = null;
        activity = null;
    }
}
