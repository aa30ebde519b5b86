/*
 * Runnable posted by PluginInfoResponseHandler that passes an HTTP status code to the fetcher's
 * callback, and does nothing when no callback was given.
 */
package com.yy.iheima.settings.PluginCenter;

class FailureNotifier implements Runnable {
    final PluginInfoResponseHandler handler;
    final int errorCode;
    FailureNotifier(
        PluginInfoResponseHandler h,
        int e
    ) {
        handler = h;
        errorCode = e;
    }
    @Override
    public void run() {
        if (handler.fetcher.callback != null) {
            handler.fetcher.callback.onError(errorCode);
        }
    }
}
