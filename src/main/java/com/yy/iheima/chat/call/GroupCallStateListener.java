/*
 * Keeps the group flag of CallStateManager in step with group calls: a created call sets it and a
 * call error clears it. Auto login is switched on only when a creation moves from no call to a
 * call. It is switched off only when the error ends the last active call.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.GroupCall;

class GroupCallStateListener extends GroupCallEventStub {
    final CallStateManager manager;

    GroupCallStateListener(CallStateManager m) {
        manager = m;
    }

    @Override
    public void onGroupCallCreated(GroupCall call) {
        boolean update = !manager.p2pCallActive && !manager.groupCallActive ? true : false;
        BaseLogger.info("CallStateManager", "group call established update=" + update);
        manager.groupCallActive = true;
        if (update) ServiceClient.setAutoLogin(true);
    }

    @Override
    public void onGroupCallError(GroupCall call, int reasonCode) {
        // update is true only when the group call was active and no p2p call is; for example, p2p
        // false and group true gives true.
        boolean update = manager.p2pCallActive || !manager.groupCallActive ? false : true;
        BaseLogger.info("CallStateManager", "group call end");
        manager.groupCallActive = false;
        if (update) ServiceClient.setAutoLogin(false);
    }
}
