package com.yy.mobile.util.javascript.bridge.callback;

/**
 * Hands a result (a JavaScript expression, e.g. a quoted JSON string) back to the page call that
 * waits for it.
 */
public interface JsResultCallback {
    /**
     * result goes into the page script as it is; null or "" becomes ''.
     */
    void invokeCallback(String result);
}
