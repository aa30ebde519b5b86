package com.yy.mobile.ui.utils.js.handler;

import org.json.JSONObject;

/**
 * Does, for the web screen, what a page asks of the screen itself (show or hide its progress, ...).
 */
public interface ApiHandler {

    /** Takes the answer of a handled call (JSON text). */
    interface ResultCallback {
        void onResult(String result);
    }

    /**
     * method is the page's method name, e.g. "showProgress". params comes from UiApiModule already
     * parsed and is never null.
     */
    void handle(String method, JSONObject params, ResultCallback callback);
}
