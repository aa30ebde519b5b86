/*
 * Runnable posted by PluginInfoResponseHandler that hands the parsed info, which may be null, to
 * the fetcher's callback when one was given.
 */
package com.yy.iheima.settings.PluginCenter;

class InfoNotifier implements Runnable {
    final PluginInfoResponseHandler handler;
    final PluginUtil.GameCenterInfo info;
    InfoNotifier(
        PluginInfoResponseHandler h,
        PluginUtil.GameCenterInfo i
    ) {
        handler = h;
        info = i;
    }
    @Override
    public void run() {
        if (handler.fetcher.callback != null) {
            handler.fetcher.callback.onSuccess(info);
        }
    }
}
