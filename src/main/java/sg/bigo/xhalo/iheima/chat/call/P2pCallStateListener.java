/*
 * Mirrors the p2p side of CallStateManager: onHoldChanged marks a p2p call active and
 * onRecordChanged clears it, and neither reads its boolean argument.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;

class P2pCallStateListener extends CallUiAdapter {
    final CallStateManager owner;

    P2pCallStateListener(CallStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onHoldChanged(boolean isInProgress) {
        // Sends true only when neither flag was set beforehand; a group call that is already
        // active suppresses it.
        boolean update = !owner.p2pCallActive && !owner.groupCallActive;
        
        LevelLogUtil.info("CallStateManager", "p2p call established update=" + update);
        
        owner.p2pCallActive = true;
        
        if (update) {
            CallIpcOutlet.notifyCallState(true);
        }
    }

    @Override
    public void onRecordChanged(boolean isReady) {
        // Sends false only if p2p was active and no group call remains.
        boolean update = owner.p2pCallActive && !owner.groupCallActive;
        
        LevelLogUtil.info("CallStateManager", "p2p call end update=" + update);
        
        owner.p2pCallActive = false;

        if (update) {
            CallIpcOutlet.notifyCallState(false);
        }
    }
}
