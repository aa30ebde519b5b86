/*
 * Runnable posted by PluginInfoActivity that asks PluginUtil for the game's info and routes the
 * result back to the activity through InfoCallbackAdapter.
 */
package com.yy.iheima.settings.PluginCenter;

class PluginInfoFetchTask implements Runnable {
    final PluginInfoActivity activity;

    PluginInfoFetchTask(
        PluginInfoActivity act
    ) {
        activity = act;
    }

    @Override
    public void run() {
        PluginUtil.requestGameInfo(
                "http://plugins.example/client/gameDetail.do?game=MWHCJ", new InfoCallbackAdapter(this));
    }
}
