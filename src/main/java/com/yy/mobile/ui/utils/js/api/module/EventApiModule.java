package com.yy.mobile.ui.utils.js.api.module;

import com.yy.mobile.util.javascript.ApiModule;
import com.yy.mobile.util.javascript.bridge.callback.JsResultCallback;

/**
 * The "event" module: an event a page raises (its name and content) goes to the callback, which
 * passes it on to the pages listening for it.
 */
public class EventApiModule implements ApiModule {

    /** Hears the events pages raise. */
    public interface Callback {
        void onEvent(String type, String content);
    }

    /**
     * May be null; events are then dropped.
     */
    private final Callback callback;

    public EventApiModule(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String moduleName() {
        return "event";
    }

    @Override
    public String invoke(String name, String parameters, JsResultCallback resultCallback) {
        // The method name is the event type, and null parameters are passed as "". The answer is
        // always "", and resultCallback is never used.
        if (callback != null && name != null) {
            callback.onEvent(name, parameters == null ? "" : parameters);
        }
        return "";
    }
}
