/*
 * Holds a URL and a callback, and starts the info request with a response handler that reaches the
 * callback through this object.
 */
package com.yy.iheima.settings.PluginCenter;

final class PluginInfoFetcher implements Runnable {
    final String url;
    final PluginUtil.GameCenterCallback callback;
    PluginInfoFetcher(String u, PluginUtil.GameCenterCallback cb) {
        url = u;
        callback = cb;
    }
    @Override
    public void run() {
        PluginUtil.requestPluginInfo(url, new PluginInfoResponseHandler(this));
    }
}
