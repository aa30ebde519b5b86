package com.yy.mobile.util.javascript;

import com.yy.mobile.util.javascript.bridge.callback.JsResultCallback;

/**
 * A group of native functions a web page may call by name through the JavaScript interface.
 */
public interface ApiModule {
    /** The name the page uses for this module. */
    String moduleName();

    /**
     * Runs the function name with its parameters (JSON text); returns an immediate result (JSON
     * text, "" for none), or answers later through callback.
     */
    String invoke(String name, String parameters, JsResultCallback callback);
}
