package com.yy.iheima.util;

/** Answer of a report sent on the short-timeout statistics client; handled as any report. */
final class LegacyCallbackResponseHandler extends CallbackResponseHandler {

    /**
     * It adds no behaviour of its own; the parent handles the answer with the given listener.
     */
    LegacyCallbackResponseHandler(HttpHelper.ResultCallback listener) {
        super(listener);
    }
}
