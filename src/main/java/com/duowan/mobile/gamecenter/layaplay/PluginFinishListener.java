/*
 * Plugin listener that closes the LayaPlayActivity it was built with once the plugin reports it
 * has finished; the start notice is ignored.
 */
package com.duowan.mobile.gamecenter.layaplay;

import com.minovan.iexternalinterface.IPluginListener;

class PluginFinishListener implements IPluginListener {
    final LayaPlayActivity activity;

    PluginFinishListener(LayaPlayActivity layaPlayActivity) {
        activity = layaPlayActivity;
    }

    @Override
    public void Plugin_Start() {
    }

    @Override
    public void Plugin_Finish() {
        activity.finish();
    }
}
