/*
 * Tracks p2p calls for CallStateManager through two call-view callbacks: showSpeakerState sets the
 * p2p flag and setProximityLock clears it, and both ignore their argument. Auto login turns on
 * when no call was active before, and turns off when the p2p call was the only active one.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.sdk.util.BaseLogger;

class P2pCallStateListener extends CallListenerBase {
    final CallStateManager manager;

    P2pCallStateListener(CallStateManager m) {
        manager = m;
    }

    @Override
    public void showSpeakerState(boolean hasVideo) {
        boolean update = !manager.p2pCallActive && !manager.groupCallActive ? true : false;
        BaseLogger.info("CallStateManager", "p2p call established update=" + update);
        manager.p2pCallActive = true;
        if (update) ServiceClient.setAutoLogin(true);
    }

    @Override
    public void setProximityLock(boolean success) {
        boolean update = manager.p2pCallActive && !manager.groupCallActive ? true : false;
        BaseLogger.info("CallStateManager", "p2p call end update=" + update);
        manager.p2pCallActive = false;
        if (update) ServiceClient.setAutoLogin(false);
    }

}
